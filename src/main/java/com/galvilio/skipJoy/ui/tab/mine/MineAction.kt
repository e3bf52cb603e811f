package com.galvilio.skipJoy.ui.tab.mine

import com.galvilio.skipJoy.entity.room.RoomBind

sealed class MineAction{
    object InitialAction : MineAction()
    object LoginOutAction : MineAction()
    data class DeviceDelAction(val bind : RoomBind) : MineAction()
    data class ModifyNameAction(val name : String, val deviceId : String) : MineAction()

}
