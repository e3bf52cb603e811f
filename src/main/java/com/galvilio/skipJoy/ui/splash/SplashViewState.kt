/*
 * Splash screen state: a loading flag, the latest error and a one-shot event carrying the
 * CommonResp of a settings load or a download.
 */
package com.galvilio.skipJoy.ui.splash

import app.request.source.RequestSource
import com.galvilio.skipJoy.entity.CommonResp

data class SplashViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: LoginUiEvent?
) : RequestSource {
    sealed class LoginUiEvent {
        data class InitialSuccess(val resp: CommonResp) : LoginUiEvent()
        data class DownLoadSuccess(val resp: CommonResp) : LoginUiEvent()
    }

    companion object {
        fun idle(): SplashViewState = SplashViewState(false, null, null)
    }
}
