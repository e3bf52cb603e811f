/*
 * Snapshot rendered by the transfer screen: a loading flag during a transfer, the last error, and
 * a one-shot event carrying loaded members or the transfer response.
 */
package com.galvilio.skipJoy.ui.group.transfer

import app.request.source.RequestSource
import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.room.RoomUser

data class GroupTransferViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: GroupTransferViewStateEvent?
) : RequestSource {
    sealed class GroupTransferViewStateEvent {
        data class InitialSuccess(val members: List<RoomUser>) : GroupTransferViewStateEvent()
        data class TransferSuccess(val resp: CommonResp) : GroupTransferViewStateEvent()
    }

    companion object {
        fun idle(): GroupTransferViewState = GroupTransferViewState(false, null, null)
    }
}
