/*
 * Settings actions: an initial load, and disband carrying a password.
 */
package com.galvilio.skipJoy.ui.group.setting

sealed class GroupSettingAction {
    object InitialAction : GroupSettingAction()
    data class DisBandAction(val password: String) : GroupSettingAction()
}
