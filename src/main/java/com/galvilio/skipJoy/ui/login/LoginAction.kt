/*
 * Login actions; a click carries the credentials and the flags the processor uses to pick the
 * password and gate validation.
 */
package com.galvilio.skipJoy.ui.login

sealed class LoginAction {
    object InitialAction : LoginAction()

    data class ClickLoginAction(
        val username: String,
        val password: String,
        val isRemember: Boolean,
        val isChecked: Boolean,
        val pry: Boolean
    ) : LoginAction()
}
