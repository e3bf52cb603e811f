/*
 * The feedback screen's state: a loading flag, an error, and a one-shot event naming which request
 * finished with its reply, or a failed photo upload's throwable.
 */
package com.galvilio.skipJoy.ui.feedback

import app.request.source.RequestSource
import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.UploadLogResp
import com.galvilio.skipJoy.entity.UploadPhoto2Resp
import com.galvilio.skipJoy.entity.UploadPhotoResp

/**
 * As a data class it compares field by field, which the view models' distinctUntilChanged relies
 * on to drop repeated states.
 */
data class FeedBackViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: FeedBackViewStateEvent?
) : RequestSource {
    sealed class FeedBackViewStateEvent {
        data class SubmitSuccess(val resp: CommonResp) : FeedBackViewStateEvent()
        data class UploadSuccess(val data: UploadPhotoResp) : FeedBackViewStateEvent()
        data class UploadFileSuccess(val data: UploadLogResp) : FeedBackViewStateEvent()
        data class UploadPhoto2Success(val data: UploadPhoto2Resp) : FeedBackViewStateEvent()
        data class UploadPhoto2Fail(val throwable: Throwable) : FeedBackViewStateEvent()
    }

    companion object {
        fun idle(): FeedBackViewState = FeedBackViewState(false, null, null)
    }
}
