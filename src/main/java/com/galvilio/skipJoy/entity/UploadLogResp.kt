package com.galvilio.skipJoy.entity

/**
 * 上传日志
 */
data class UploadLogResp(val path: String)
