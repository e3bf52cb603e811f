/*
 * Group-creation results: an initial result, or a create result that is in flight, succeeded with
 * a CommonResp, or failed with a Throwable.
 */
package com.galvilio.skipJoy.ui.group.create

import com.galvilio.skipJoy.entity.CommonResp

sealed class GroupCreateResult {
    object InitialResult : GroupCreateResult()

    sealed class CreateResult : GroupCreateResult() {
        object InFlight : CreateResult()
        data class Success(val resp: CommonResp) : CreateResult()
        data class Failure(val error: Throwable) : CreateResult()
    }
}
