/*
 * Group-creation actions: a dataless initial action, or one carrying the RoomGroup to create.
 */
package com.galvilio.skipJoy.ui.group.create

import com.galvilio.skipJoy.entity.room.RoomGroup

sealed class GroupCreateAction {
    object InitialAction : GroupCreateAction()
    data class CreateAction(val group: RoomGroup) : GroupCreateAction()
}
