/*
 * Defines the outcomes of the feedback screen's requests. Each request result is sealed into
 * Success, Failure or InFlight, so a `when` over it must handle success, error and pending.
 */
package com.galvilio.skipJoy.ui.feedback

import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.UploadLogResp
import com.galvilio.skipJoy.entity.UploadPhoto2Resp
import com.galvilio.skipJoy.entity.UploadPhotoResp

sealed class FeedBackResult {
    /**
     * Carries no data, so one shared instance stands for the starting state.
     */
    object InitialResult : FeedBackResult()

    sealed class ClickSubmitResult : FeedBackResult() {
        data class Success(val resp: CommonResp) : ClickSubmitResult()
        data class Failure(val error: Throwable) : ClickSubmitResult()
        /**
         * A payload-free singleton that marks a submission still under way.
         */
        object InFlight : ClickSubmitResult()
    }

    sealed class UploadPhotoResult : FeedBackResult() {
        data class Success(val result: UploadPhotoResp) : UploadPhotoResult()
        data class Failure(val error: Throwable) : UploadPhotoResult()
        object InFlight : UploadPhotoResult()
    }

    sealed class UploadFileResult : FeedBackResult() {
        data class Success(val result: UploadLogResp) : UploadFileResult()
        data class Failure(val error: Throwable) : UploadFileResult()
        object InFlight : UploadFileResult()
    }

    sealed class UploadPhoto2Result : FeedBackResult() {
        /**
         * Each upload family wraps its own response type, so the outcomes stay distinct by type
         * even though every family has the same shape.
         */
        data class Success(val result: UploadPhoto2Resp) : UploadPhoto2Result()
        data class Failure(val error: Throwable) : UploadPhoto2Result()
        object InFlight : UploadPhoto2Result()
    }
}
