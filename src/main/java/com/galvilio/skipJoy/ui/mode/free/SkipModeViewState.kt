/*
 * Screen state for the skip screen: the isSubmit flag, an error, and a one-shot result event that
 * SkipModeActivity's render turns into text. idle() has none set.
 */
package com.galvilio.skipJoy.ui.mode.free

import app.request.source.RequestSource
import com.galvilio.skipJoy.entity.CommonResp

data class SkipModeViewState(
    val isSubmit: Boolean,
    val errors: Throwable?,
    val uiEvent: SkipModeViewStateEvent?
) : RequestSource {
    /**
     * One event for each upload outcome, plain record or medal, each carrying the server's
     * response.
     */
    sealed class SkipModeViewStateEvent {
        data class SkipDataUpSuccess(val resp: CommonResp) : SkipModeViewStateEvent()
        data class SkipDataUpFail(val resp: CommonResp) : SkipModeViewStateEvent()
        data class SkipMetalUpSuccess(val resp: CommonResp) : SkipModeViewStateEvent()
        data class SkipMetalUpFail(val resp: CommonResp) : SkipModeViewStateEvent()
    }

    companion object {
        fun idle(): SkipModeViewState = SkipModeViewState(false, null, null)
    }
}
