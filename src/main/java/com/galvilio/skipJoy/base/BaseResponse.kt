package com.galvilio.skipJoy.base

/**
 * The server's envelope: code "0" is success, any other code is an error described by msg.
 */
data class BaseResponse<T>(
    val data: T,
    val code: String,
    val msg: String
)
