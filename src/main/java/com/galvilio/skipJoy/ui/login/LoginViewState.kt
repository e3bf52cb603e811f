/*
 * Snapshot the login screen renders: whether a login is submitted, the last error, and a one-shot
 * event for a successful login or an auto-login attempt.
 */
package com.galvilio.skipJoy.ui.login

import app.request.source.RequestSource
import com.galvilio.skipJoy.entity.LoginResp

data class LoginViewState(
    val isSubmit: Boolean,
    val errors: Throwable?,
    val uiEvent: LoginUiEvent?
) : RequestSource {
    /** A login request is under way while it is submitted. */
    val isLoading: Boolean
        get() = isSubmit

    sealed class LoginUiEvent {
        data class LoginSuccess(val loginUser: LoginResp) : LoginUiEvent()
        data class TryAutoLogin(val username: String, val password: String, val autoLogin: Boolean) : LoginUiEvent()
    }

    companion object {
        fun idle(): LoginViewState = LoginViewState(false, null, null)
    }
}
