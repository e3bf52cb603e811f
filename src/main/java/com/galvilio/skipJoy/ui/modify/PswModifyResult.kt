/*
 * Outcomes the processor gives the reducer: the initial pass-through, or a change that is pending,
 * succeeded or failed.
 */
package com.galvilio.skipJoy.ui.modify

import com.galvilio.skipJoy.entity.CommonResp

sealed class PswModifyResult {
    object InitialResult : PswModifyResult()

    sealed class ModifyResult : PswModifyResult() {
        data class Success(val resp: CommonResp) : ModifyResult()
        data class Failure(val error: Throwable) : ModifyResult()
        object InFlight : ModifyResult()
    }
}
