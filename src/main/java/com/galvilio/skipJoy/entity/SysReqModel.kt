package com.galvilio.skipJoy.entity

/**
 * 同步时间
 */
data class SysReqModel(
        val sync_time: Long
)
