/*
 * Defines the inputs the feedback screen can issue: an initial event, a question submission and
 * three kinds of upload.
 */
package com.galvilio.skipJoy.ui.feedback

import com.galvilio.skipJoy.entity.QuestionSubmitReqModel

sealed class FeedBackAction {
    object InitialAction: FeedBackAction()

    data class SubmitAction(val req: QuestionSubmitReqModel): FeedBackAction()

    /**
     * Only the photo upload carries an index and key alongside its local path.
     */
    data class UploadPhotoAction(val index: Int, val obKey: String, val path: String): FeedBackAction()
    data class UploadFileAction(val path: String): FeedBackAction()
    data class UploadPhoto2Action(val path: String): FeedBackAction()
}
