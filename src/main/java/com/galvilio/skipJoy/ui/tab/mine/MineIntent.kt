/*
 * Actions the mine screen sends: initial load, logout, renaming a device by id, and deleting a
 * binding.
 */
package com.galvilio.skipJoy.ui.tab.mine

import com.galvilio.skipJoy.entity.room.RoomBind

sealed class MineIntent {
    object InitialIntent : MineIntent()
    object LoginOutIntent : MineIntent()
    data class ModifyNameIntent(val name: String,val deviceId:String) : MineIntent()
    data class DeviceDelIntent(val bind: RoomBind) : MineIntent()

}
