/*
 * Settings screen intents; SettingViewModel maps each one to the SettingAction with the same name.
 */
package com.galvilio.skipJoy.ui.tab.mine.setting

sealed class SettingIntent {
    object InitialIntent : SettingIntent()
    object LoginOutIntent : SettingIntent()
}
