package com.galvilio.skipJoy.entity

/** One language of the language list: its code, its shown name, and whether the app uses it. */
data class LanguageInfo(
    val lang: String,
    val name: String,
    var isCurrent: Boolean
)
