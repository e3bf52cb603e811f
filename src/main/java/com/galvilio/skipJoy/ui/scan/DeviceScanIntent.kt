/*
 * View-side requests of the scan screen; DeviceScanViewModel maps each one to the matching
 * DeviceScanAction.
 */
package com.galvilio.skipJoy.ui.scan

import com.galvilio.skipJoy.entity.room.RoomDevice

sealed class DeviceScanIntent {
    object InitialIntent : DeviceScanIntent()
    data class DevBindIntent(val device: RoomDevice) : DeviceScanIntent()
}
