/*
 * Immutable group-creation view state that is also a RequestSource, holding a loading flag, a
 * nullable error and a nullable event whose only kind carries the success response.
 */
package com.galvilio.skipJoy.ui.group.create

import app.request.source.RequestSource
import com.galvilio.skipJoy.entity.CommonResp

data class GroupCreateViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: GroupCreateViewStateEvent?
) : RequestSource {
    sealed class GroupCreateViewStateEvent {
        data class GroupCreateSuccess(val resp: CommonResp) : GroupCreateViewStateEvent()
    }

    companion object {
        /**
         * Starting state: not loading, with no error and no event.
         */
        fun idle(): GroupCreateViewState {
            return GroupCreateViewState(false, null, null)
        }
    }
}
