package com.galvilio.skipJoy.entity

/**
 * lang_list may be null; check it before reading the files.
 */
data class TranslationFileResp(
        val url: String,// 访问前缀
        val lang_ver: Int,// 语言版本
        val lang_list: MutableList<TranslationFile>? // 语言包列表
)
