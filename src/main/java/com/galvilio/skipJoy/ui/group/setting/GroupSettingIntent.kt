/*
 * Settings intents: one initial load, and disband with a password.
 */
package com.galvilio.skipJoy.ui.group.setting

sealed class GroupSettingIntent {
    object InitialIntent : GroupSettingIntent()
    data class DisBandIntent(val password: String) : GroupSettingIntent()
}
