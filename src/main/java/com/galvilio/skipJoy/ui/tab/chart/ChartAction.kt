package com.galvilio.skipJoy.ui.tab.chart

import com.galvilio.skipJoy.entity.room.RoomSkip

/**
 * Sealed, so a when over actions must cover all three cases.
 */
sealed class ChartAction {
    object InitialAction : ChartAction()

    data class SkipDelAction(val list: List<RoomSkip>) : ChartAction()

    object QueryDataAction : ChartAction()
}
