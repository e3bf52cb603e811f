/*
 * Intents of the home tab: InitialIntent starts it, and render sends each of the others as a
 * follow-up.
 */
package com.galvilio.skipJoy.ui.tab.main

import com.galvilio.skipJoy.entity.room.RoomSkip

sealed class MeasureIntent {
    object InitialIntent : MeasureIntent()
    object RefreshTokenIntent : MeasureIntent()
    object QueryNotSysIntent : MeasureIntent()
    data class UploadIntent(val list: List<RoomSkip>, val isUploadAll: Boolean) : MeasureIntent()
}
