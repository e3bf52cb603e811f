/*
 * Reset actions: start, request a code for an e-mail, or reset with code, both passwords and
 * token.
 */
package com.galvilio.skipJoy.ui.forget

sealed class ResetPswAction {
    object InitialAction : ResetPswAction()
    data class VerCodeAction(val email: String?) : ResetPswAction()
    data class ResetAction(val email: String?, val verCode: String?, val psd: String?, val psdConfirm: String?,
                           val verToken: String) : ResetPswAction()
}
