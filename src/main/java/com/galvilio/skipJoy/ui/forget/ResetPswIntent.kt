/*
 * Reset screen's intents, mirroring ResetPswAction field for field; the input fields are nullable,
 * while the token is not.
 */
package com.galvilio.skipJoy.ui.forget

sealed class ResetPswIntent {
    object InitialIntent : ResetPswIntent()
    data class VerCodeClicksIntent(val email: String?) : ResetPswIntent()
    data class ResetClicksIntent(val email: String?, val verCode: String?, val psd: String?, val psdConfirm: String?,
                                 val verToken: String) : ResetPswIntent()
}
