/*
 * Carries uid, an Int type, content, picture_url, log_url and contact, all read-only.
 */
package com.galvilio.skipJoy.entity

data class QuestionSubmitReqModel(
    val uid:String,
    val type: Int,
    val content: String,
    val picture_url: String,
    val log_url: String,
    val contact: String,
    )
