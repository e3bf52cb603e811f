package com.galvilio.skipJoy.entity

/**
 * 用户数据单位切换
 */
data class UnitSwitchReqModel(
        val weight_unit: Int,
        val ruler_unit: Int,
        val kitchen_unit: Int
)
