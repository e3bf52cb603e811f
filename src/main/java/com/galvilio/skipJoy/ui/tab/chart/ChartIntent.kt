package com.galvilio.skipJoy.ui.tab.chart

import com.galvilio.skipJoy.entity.room.RoomSkip

/**
 * Sealed: a new intent breaks every exhaustive when until it is handled.
 */
sealed class ChartIntent {
    object InitialIntent : ChartIntent();
    data class SkipDataDelIntent(val list: List<RoomSkip>) : ChartIntent();
    object QueryDataIntent : ChartIntent()
}
