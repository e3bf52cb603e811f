package com.galvilio.skipJoy.utils

import java.util.Locale

object LocaleManagerMew {
    /** The locale of an app language code such as "en", "de" or "zh_hans". */
    fun getLocal(lang: String): Locale = when {
        lang.startsWith("zh_hans") -> Locale.SIMPLIFIED_CHINESE
        lang.startsWith("zh_hant") -> Locale.TRADITIONAL_CHINESE
        else -> Locale.forLanguageTag(lang.replace('_', '-'))
    }

    /** The picture selector's language for the app language (0 simplified, 1 traditional Chinese, 2 English). */
    fun getImageSelectLangLocal(): Int = when {
        SpHelper.INSTANCE.isChinese() -> 0
        SpHelper.getLanguage().contains("zh_hant") -> 1
        else -> 2
    }
}
