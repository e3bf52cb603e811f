/*
 * Immutable view state holding a loading flag, an optional error and an optional event that
 * carries the loaded response.
 */
package com.galvilio.skipJoy.ui.about

import app.request.source.RequestSource
import com.galvilio.skipJoy.entity.GetDevAndBindResp

data class AboutViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: AboutViewStateEvent?,
) : RequestSource {
    sealed class AboutViewStateEvent {
        data class InitialSuccess(val resp: GetDevAndBindResp) : AboutViewStateEvent()
    }

    companion object {
        /**
         * Starting state: not loading, with no error and no event.
         */
        fun idle(): AboutViewState = AboutViewState(
            isLoading = false,
            errors = null,
            uiEvent = null,
        )
    }
}
