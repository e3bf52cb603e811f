/*
 * Login intents: the screen's start, and a click carrying credentials and the remember, checked
 * and pry flags.
 */
package com.galvilio.skipJoy.ui.login

sealed class LoginIntent {
    object InitialIntent : LoginIntent()

    data class LoginClicksIntent(
        val username: String,
        val password: String,
        val isRemember: Boolean,
        val isChecked: Boolean,
        val pry: Boolean
    ) : LoginIntent()
}
