/*
 * Lists the outcomes of the profile actions. Submit and the second avatar upload each have
 * success, failure and in-flight forms. The first upload has only success and failure, so it has
 * no loading state of its own.
 */
package com.galvilio.skipJoy.ui.userinfo

import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.UploadPhoto2Resp
import com.galvilio.skipJoy.entity.UploadPhotoResp

sealed class UserInfoResult {
    object InitialResult : UserInfoResult()

    sealed class ClickSubmitResult : UserInfoResult() {
        data class Success(val resp: CommonResp) : ClickSubmitResult()
        data class Failure(val error: Throwable) : ClickSubmitResult()
        object InFlight : ClickSubmitResult()
    }

    sealed class UploadPhoto2Result : UserInfoResult() {
        data class Success(val resp: UploadPhoto2Resp) : UploadPhoto2Result()
        data class Failure(val error: Throwable) : UploadPhoto2Result()
        object InFlight : UploadPhoto2Result()
    }

    sealed class UploadPhotoResult : UserInfoResult() {
        data class Success(val resp: UploadPhotoResp) : UploadPhotoResult()
        data class Failure(val error: Throwable) : UploadPhotoResult()
    }
}
