/*
 * Actions map one to one from MeasureIntent; UploadAction carries the records and the isUploadAll
 * flag given to the repository.
 */
package com.galvilio.skipJoy.ui.tab.main

import com.galvilio.skipJoy.entity.room.RoomSkip

sealed class MeasureAction {
    object InitialAction : MeasureAction()
    object RefreshTokenAction : MeasureAction()
    object QueryNotSysAction : MeasureAction()
    data class UploadAction(val list: List<RoomSkip>, val isUploadAll: Boolean) : MeasureAction()
}
