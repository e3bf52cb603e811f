/*
 * Actions for the settings processor: the initial load and logout.
 */
package com.galvilio.skipJoy.ui.tab.mine.setting

sealed class SettingAction {
    object InitialAction : SettingAction()
    object LoginOutAction : SettingAction()
}
