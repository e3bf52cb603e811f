/*
 * Results for account deletion: an initial result with no data, or a delete outcome of success,
 * failure or in flight.
 */
package com.galvilio.skipJoy.ui.del

import com.galvilio.skipJoy.entity.CommonResp

sealed class AccountDelResult {
    object InitialResult : AccountDelResult()
    sealed class DelResult : AccountDelResult() {
        data class Success(val resp: CommonResp) : DelResult()
        data class Failure(val error: Throwable) : DelResult()
        object InFlight : DelResult()
    }
}
