/*
 * Holds what the account screen renders: a loading flag, the latest error, and a one-shot event
 * whose only kind is a logout success carrying the server response.
 */
package com.galvilio.skipJoy.ui.tab.mine.account

import app.request.source.RequestSource
import com.galvilio.skipJoy.entity.CommonResp

data class AccountMgrViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: AccountMgrViewStateEvent?
) : RequestSource {
    companion object {
        fun idle(): AccountMgrViewState = AccountMgrViewState(isLoading = false, errors = null, uiEvent = null)
    }

    sealed class AccountMgrViewStateEvent {
        data class LoginOutSuccess(val resp: CommonResp) : AccountMgrViewStateEvent()
    }
}
