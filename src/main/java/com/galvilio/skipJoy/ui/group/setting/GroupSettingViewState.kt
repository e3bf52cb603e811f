/*
 * Immutable snapshot the group-settings screen renders: a loading flag, the last error, and an
 * optional one-shot event that the view model clears in the next emitted copy.
 */
package com.galvilio.skipJoy.ui.group.setting

import app.request.source.RequestSource
import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.room.RoomGroup

data class GroupSettingViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: GroupSettingViewStateEvent?
) : RequestSource {
    sealed class GroupSettingViewStateEvent {
        data class InitialSuccess(val groups: List<RoomGroup>) : GroupSettingViewStateEvent()
        data class DisbandSuccess(val resp: CommonResp) : GroupSettingViewStateEvent()
    }

    companion object {
        /**
         * Not loading, no error, no event; the reducer's scan starts from it.
         */
        fun idle(): GroupSettingViewState = GroupSettingViewState(false, null, null)
    }
}
