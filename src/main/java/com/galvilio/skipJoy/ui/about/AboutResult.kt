/*
 * Three outcomes of an initial load: a response, an error, or still in flight.
 */
package com.galvilio.skipJoy.ui.about

import com.galvilio.skipJoy.entity.GetDevAndBindResp

sealed class AboutResult {
    sealed class InitialResult : AboutResult() {
        data class Success(val resp: GetDevAndBindResp) : InitialResult()
        data class Failure(val error: Throwable) : InitialResult()
        /**
         * A singleton object, since this state carries no data.
         */
        object InFlight : InitialResult()
    }
}
