/*
 * Group-creation intents with the same shape as the actions: a dataless initial intent, or one
 * holding a RoomGroup.
 */
package com.galvilio.skipJoy.ui.group.create

import com.galvilio.skipJoy.entity.room.RoomGroup

sealed class GroupCreateIntent {
    object InitialIntent : GroupCreateIntent()
    data class CreateIntent(val group: RoomGroup) : GroupCreateIntent()
}
