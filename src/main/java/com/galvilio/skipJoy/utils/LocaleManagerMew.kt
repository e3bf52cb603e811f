package com.galvilio.skipJoy.utils

object LocaleManagerMew {
    /** The picture selector's language for the app language (0 simplified, 1 traditional Chinese, 2 English). */
    fun getImageSelectLangLocal(): Int = when {
        SpHelper.INSTANCE.isChinese() -> 0
        SpHelper.getLanguage().contains("zh_hant") -> 1
        else -> 2
    }
}
