/*
 * Immutable state of the user-info screen: whether a request runs, the last error, and a one-off
 * event; idle() seeds the reducer with none of them.
 */
package com.galvilio.skipJoy.ui.userinfo

import app.request.source.RequestSource
import com.galvilio.skipJoy.entity.UploadPhoto2Resp
import com.galvilio.skipJoy.entity.UploadPhotoResp

data class UserInfoViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: AddOrUpdateUserViewStateEvent?
) : RequestSource {
    /**
     * Events the view acts on once; the view model clears uiEvent right after emitting it.
     */
    sealed class AddOrUpdateUserViewStateEvent {
        object JumpMain : AddOrUpdateUserViewStateEvent()
        data class UploadSuccess(val data: UploadPhotoResp) : AddOrUpdateUserViewStateEvent()
        data class UploadPhoto2Success(val data: UploadPhoto2Resp) : AddOrUpdateUserViewStateEvent()
        data class UploadPhoto2Fail(val error: Throwable) : AddOrUpdateUserViewStateEvent()
    }

    companion object {
        fun idle(): UserInfoViewState = UserInfoViewState(false, null, null)
    }
}
