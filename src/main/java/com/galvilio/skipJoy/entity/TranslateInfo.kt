package com.galvilio.skipJoy.entity

/**
 * 语言模型
 */
data class TranslateInfo(val id: Int, val name: String)
