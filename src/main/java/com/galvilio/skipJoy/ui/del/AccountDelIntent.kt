/*
 * Intents for account deletion: an initial intent, or a delete carrying a password that may be
 * null.
 */
package com.galvilio.skipJoy.ui.del

sealed class AccountDelIntent {
    object InitialIntent : AccountDelIntent()
    data class DelIntent(val passWord: String?) : AccountDelIntent()
}
