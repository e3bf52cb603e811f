/*
 * Lists setting results: an initial result, and a logout that is in flight, succeeded with a
 * common response, or failed with an error.
 */
package com.galvilio.skipJoy.ui.tab.mine.setting

import com.galvilio.skipJoy.entity.CommonResp

sealed class SettingResult {
    object InitialResult : SettingResult()
    sealed class LoginOutResult : SettingResult() {
        object InFlight : LoginOutResult()
        data class Success(val resp : CommonResp) : LoginOutResult()
        data class Failure(val error: Throwable) : LoginOutResult()
    }
}
