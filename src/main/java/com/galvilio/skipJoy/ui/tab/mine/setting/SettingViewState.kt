/*
 * Describes the setting screen's state; SettingFragment finishes its activity on LoginOutSuccess
 * and toasts any non-null error, while idle() gives not loading, no error and no event.
 */
package com.galvilio.skipJoy.ui.tab.mine.setting

import app.request.source.RequestSource

import com.galvilio.skipJoy.entity.CommonResp

data class SettingViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: SettingViewStateEvent?
) : RequestSource {
    companion object {
        fun idle(): SettingViewState {
            return SettingViewState(false, null, null)
        }
    }

    sealed class SettingViewStateEvent {
        data class LoginOutSuccess(val resp : CommonResp) : SettingViewStateEvent()
    }
}
