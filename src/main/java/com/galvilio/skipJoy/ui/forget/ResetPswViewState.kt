/*
 * Immutable state for the reset screen: a loading flag, the last error, and an optional event
 * wrapping a PsdResetResp for one of two success kinds; idle() clears all three.
 */
package com.galvilio.skipJoy.ui.forget

import app.request.source.RequestSource
import com.galvilio.skipJoy.entity.PsdResetResp

data class ResetPswViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: ResetPsdViewStateEvent?
) : RequestSource {
    sealed class ResetPsdViewStateEvent {
        data class GetVerCodeSuccess(val resp: PsdResetResp) : ResetPsdViewStateEvent()
        data class ResetSuccess(val resp: PsdResetResp) : ResetPsdViewStateEvent()
    }

    companion object {
        fun idle(): ResetPswViewState = ResetPswViewState(false, null, null)
    }
}
