/*
 * Lists the outcomes the account processor emits: an initial result, and for logout a success with
 * the server response, a failure with its error, or an in-flight state.
 */
package com.galvilio.skipJoy.ui.tab.mine.account

import com.galvilio.skipJoy.entity.CommonResp

sealed class AccountMgrResult {
    object InitialResult : AccountMgrResult()

    sealed class LoginOutResult : AccountMgrResult() {
        data class Success(val resp: CommonResp) : LoginOutResult()
        data class Failure(val error: Throwable) : LoginOutResult()
        object InFlight : LoginOutResult()
    }
}
