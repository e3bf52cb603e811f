/*
 * Actions for group transfer: load a group's members, or transfer to one member.
 */
package com.galvilio.skipJoy.ui.group.transfer

sealed class GroupTransferAction {
    data class InitialAction(val groupId: String) : GroupTransferAction()
    data class TransferAction(val memberId: Long) : GroupTransferAction()
}
