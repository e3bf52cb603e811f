/*
 * Intents the feedback screen can send: open, upload a log file or photo, or submit the question
 * form.
 */
package com.galvilio.skipJoy.ui.feedback

import com.galvilio.skipJoy.entity.QuestionSubmitReqModel

sealed class FeedBackIntent {
    object InitialIntent : FeedBackIntent()
    data class UploadLogFile(val path: String) : FeedBackIntent()
    data class UploadPhoto(val index: Int, val obKey: String, val path: String) : FeedBackIntent()
    data class SubmitClicksIntent(val req: QuestionSubmitReqModel) : FeedBackIntent()
    /**
     * Carries only the local path, which the upload reply gets back.
     */
    data class UploadPhoto2(val path: String) : FeedBackIntent()
}
