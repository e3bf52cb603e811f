/*
 * Member actions: an initial action keyed by a String group id, or add and delete actions keyed by
 * a Long member id.
 */
package com.galvilio.skipJoy.ui.group.member

sealed class GroupMemberAction {
    data class InitialAction(val groupId: String) : GroupMemberAction()
    data class AddAction(val memberId: Long) : GroupMemberAction()
    data class DelAction(val memberId: Long) : GroupMemberAction()
}
