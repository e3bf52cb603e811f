/*
 * Lists the actions the device processor runs: the initial load, deleting a given RoomBind, and
 * renaming the device with deviceId to name.
 */
package com.galvilio.skipJoy.ui.tab.mine.device

import com.galvilio.skipJoy.entity.room.RoomBind

sealed class DeviceMgrAction {
    object InitialAction : DeviceMgrAction()
    data class DeviceDelAction(val bind: RoomBind) : DeviceMgrAction()
    data class ModifyNameAction(val name: String, val deviceId: String) : DeviceMgrAction()
}
