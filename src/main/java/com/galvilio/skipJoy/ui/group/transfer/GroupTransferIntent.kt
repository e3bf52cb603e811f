/*
 * Intents from the transfer screen: load a group's members, or transfer to a member.
 */
package com.galvilio.skipJoy.ui.group.transfer

sealed class GroupTransferIntent {
    data class InitialIntent(val groupId: String) : GroupTransferIntent()
    data class TransferIntent(val memberId: Long) : GroupTransferIntent()
}
