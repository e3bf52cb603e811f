/*
 * Results of the reset flow: the initial result, and for the code request and for the reset each
 * an InFlight, a Success with the reply, or a Failure with its throwable.
 */
package com.galvilio.skipJoy.ui.forget

import com.galvilio.skipJoy.entity.PsdResetResp

sealed class ResetPswResult {
    object InitialResult : ResetPswResult()

    sealed class VerCodeResult : ResetPswResult() {
        data class Success(val resp: PsdResetResp) : VerCodeResult()
        data class Failure(val error: Throwable) : VerCodeResult()
        object InFlight : VerCodeResult()
    }

    sealed class ResetResult : ResetPswResult() {
        data class Success(val resp: PsdResetResp) : ResetResult()
        data class Failure(val error: Throwable) : ResetResult()
        object InFlight : ResetResult()
    }
}
