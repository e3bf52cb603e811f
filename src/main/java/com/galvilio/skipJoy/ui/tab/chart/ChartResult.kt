package com.galvilio.skipJoy.ui.tab.chart

import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.room.RoomSkip

sealed class ChartResult {
    sealed class InitialResult : ChartResult() {
        data class Success(val resp: List<RoomSkip>) : InitialResult()
        data class Failure(val error: Throwable) : InitialResult()
    }

    sealed class QueryData : ChartResult() {
        data class Success(val resp: List<RoomSkip>) : QueryData()
        data class Failure(val error: Throwable) : QueryData()
    }


    /**
     * Only deletion has an InFlight state; initial load and query report just success or failure.
     */
    sealed class DelSkipResult : ChartResult() {
        object InFlight : DelSkipResult()
        /**
         * Deletion yields a CommonResp, not the updated list of records.
         */
        data class Success(val resp: CommonResp) : DelSkipResult()
        data class Failure(val error: Throwable) : DelSkipResult()
    }
}
