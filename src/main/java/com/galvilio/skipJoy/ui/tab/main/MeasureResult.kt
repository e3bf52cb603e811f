/*
 * Results the processor holder emits, one family per action, each with a Success and a Failure.
 * UploadResult also has InFlight, emitted before the request. A Failure holds either the thrown
 * error or, for token refresh and upload, a message error built from the response code.
 */
package com.galvilio.skipJoy.ui.tab.main

import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.RefreshTokenResp
import com.galvilio.skipJoy.entity.room.RoomSkip

sealed class MeasureResult {
    sealed class InitialResult : MeasureResult() {
        data class Success(val resp: CommonResp) : InitialResult()
        data class Failure(val error: Throwable) : InitialResult()
    }

    sealed class RefreshTokenResult : MeasureResult() {
        data class Success(val resp: RefreshTokenResp) : RefreshTokenResult()
        data class Failure(val error: Throwable) : RefreshTokenResult()
    }

    sealed class QueryNotSysResult : MeasureResult() {
        data class Success(val list: List<RoomSkip>) : QueryNotSysResult()
        data class Failure(val error: Throwable) : QueryNotSysResult()
    }

    sealed class UploadResult : MeasureResult() {
        data class Success(val resp: CommonResp) : UploadResult()
        data class Failure(val error: Throwable) : UploadResult()
        object InFlight : UploadResult()
    }
}
