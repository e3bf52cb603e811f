package com.galvilio.skipJoy.entity

/**
 * filename is joined to TranslationFileResp.url, the access prefix, to fetch it.
 */
data class TranslationFile(
    val name: String,
    val code: String,
    val filename: String
)
