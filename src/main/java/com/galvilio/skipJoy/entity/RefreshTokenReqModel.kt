package com.galvilio.skipJoy.entity

// 刷新token相关
data  class RefreshTokenReqModel(
    val token: String,
    val refresh_token: String,
)
