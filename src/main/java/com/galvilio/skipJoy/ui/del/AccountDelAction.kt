/*
 * Actions for account deletion: an initial action, or a delete carrying a password that may be
 * null.
 */
package com.galvilio.skipJoy.ui.del

sealed class AccountDelAction {
    object InitialAction : AccountDelAction()
    data class DelAction(val passWord: String?) : AccountDelAction()
}
