/*
 * Immutable view state holding a loading flag, an optional error and an optional event that
 * carries the delete response.
 */
package com.galvilio.skipJoy.ui.del

import app.request.source.RequestSource
import com.galvilio.skipJoy.entity.CommonResp

data class AccountDelViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: AccountDelViewStateEvent?,
) : RequestSource {
    sealed class AccountDelViewStateEvent {
        data class DelSuccess(val resp: CommonResp) : AccountDelViewStateEvent()
    }

    companion object {
        /**
         * Starting state: not loading, with no error and no event.
         */
        fun idle(): AccountDelViewState = AccountDelViewState(
            isLoading = false,
            errors = null,
            uiEvent = null,
        )
    }
}
