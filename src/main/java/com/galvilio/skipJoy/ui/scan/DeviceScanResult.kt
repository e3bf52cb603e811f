/*
 * Results that the processor emits and the view model's reducer folds into state. Initial loading
 * reports only Success or Failure, while binding also reports InFlight.
 */
package com.galvilio.skipJoy.ui.scan

import com.galvilio.skipJoy.entity.room.RoomBind

sealed class DeviceScanResult {
    sealed class InitialResult : DeviceScanResult() {
        data class Success(val macs: List<String>) : InitialResult()
        data class Failure(val error: Throwable) : InitialResult()
    }

    sealed class DevBindResult : DeviceScanResult() {
        data class Success(val bind: RoomBind) : DevBindResult()
        data class Failure(val error: Throwable) : DevBindResult()
        object InFlight : DevBindResult()
    }
}
