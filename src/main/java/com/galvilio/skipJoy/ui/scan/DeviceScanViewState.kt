/*
 * Scan screen state: a loading flag, the latest error and a one-shot event. Data-class equality
 * lets the view model drop repeated states.
 */
package com.galvilio.skipJoy.ui.scan

import app.request.source.RequestSource
import com.galvilio.skipJoy.entity.room.RoomBind

data class DeviceScanViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: DeviceScanViewStateEvent?
) : RequestSource {
    sealed class DeviceScanViewStateEvent {
        data class InitialSuccess(val macs: List<String>) : DeviceScanViewStateEvent()
        data class DevBindSuccess(val bind: RoomBind) : DeviceScanViewStateEvent()
    }

    companion object {
        /**
         * Seed of the view model's scan: not loading, no error, no event.
         */
        fun idle(): DeviceScanViewState = DeviceScanViewState(false, null, null)
    }
}
