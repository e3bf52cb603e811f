/*
 * Immutable member-screen state built by the reducer through copy; data-class equality lets the
 * view model's distinctUntilChanged drop repeated states.
 */
package com.galvilio.skipJoy.ui.group.member

import app.request.source.RequestSource
import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.room.RoomUser

data class GroupMemberViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: GroupMemberViewStateEvent?
) : RequestSource {
    sealed class GroupMemberViewStateEvent {
        data class InitialSuccess(val users: List<RoomUser>) : GroupMemberViewStateEvent()
        data class ChangeSuccess(val resp: CommonResp) : GroupMemberViewStateEvent()
    }

    companion object {
        /**
         * Scan seed: not loading, no error, no event.
         */
        fun idle(): GroupMemberViewState = GroupMemberViewState(false, null, null)
    }
}
