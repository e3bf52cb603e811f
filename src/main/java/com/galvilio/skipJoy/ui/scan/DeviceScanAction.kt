/*
 * Inputs to DeviceScanActionProcessorHolder: InitialAction asks for the bound MACs, and
 * DevBindAction carries the device to bind.
 */
package com.galvilio.skipJoy.ui.scan

import com.galvilio.skipJoy.entity.room.RoomDevice

sealed class DeviceScanAction {
    object InitialAction : DeviceScanAction()
    data class DevBindAction(val device: RoomDevice) : DeviceScanAction()
}
