/*
 * Lists the device screen's intents; DeviceMgrViewModel maps each one to the DeviceMgrAction with
 * the same fields.
 */
package com.galvilio.skipJoy.ui.tab.mine.device

import com.galvilio.skipJoy.entity.room.RoomBind

sealed class DeviceMgrIntent {
    object InitialIntent : DeviceMgrIntent()
    data class DeviceDelIntent(val bind: RoomBind) : DeviceMgrIntent()
    data class ModifyNameIntent(val name: String, val deviceId: String) : DeviceMgrIntent()
}
