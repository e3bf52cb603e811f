/*
 * Member intents matching the actions one to one: initial by String group id, add or delete by
 * Long member id.
 */
package com.galvilio.skipJoy.ui.group.member

sealed class GroupMemberIntent {
    data class InitialIntent(val groupId: String) : GroupMemberIntent()
    data class MemberAddIntent(val memberId: Long) : GroupMemberIntent()
    data class MemberDelIntent(val memberId: Long) : GroupMemberIntent()
}
