/*
 * Login results; a click that passes validation gives InFlight before Success or Failure, while a
 * rejected one gives Failure alone.
 */
package com.galvilio.skipJoy.ui.login

import com.galvilio.skipJoy.entity.LoginResp

sealed class LoginResult {
    object InitialResult : LoginResult()

    sealed class ClickLoginResult : LoginResult() {
        data class Success(val loginResp: LoginResp) : ClickLoginResult()
        data class Failure(val error: Throwable) : ClickLoginResult()
        object InFlight : ClickLoginResult()
    }
}
