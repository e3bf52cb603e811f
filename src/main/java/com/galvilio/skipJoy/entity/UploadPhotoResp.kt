/*
 * Carries the URL string of an uploaded photo, empty by default.
 */
package com.galvilio.skipJoy.entity

data class UploadPhotoResp(var url: String = "")
