/*
 * Describes the device-management screen's state as a loading flag, an optional error and an
 * optional event. The event carries either the room-bind list or the common response from a
 * delete-bind or modify call.
 */
package com.galvilio.skipJoy.ui.tab.mine.device

import app.request.source.RequestSource

import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.room.RoomBind

data class DeviceMgrViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: DeviceMgrViewStateEvent?
) : RequestSource {
    companion object {
        /**
         * Starting state, with nothing loading, no error and no event.
         */
        fun idle(): DeviceMgrViewState {
            return DeviceMgrViewState(false, null, null)
        }
    }

    sealed class DeviceMgrViewStateEvent {
        data class InitialSuccess(val resp: List<RoomBind>) : DeviceMgrViewStateEvent()
        data class DelBindSuccess(val resp : CommonResp) : DeviceMgrViewStateEvent()
        data class ModifySuccess(val resp : CommonResp) : DeviceMgrViewStateEvent()
    }
}
