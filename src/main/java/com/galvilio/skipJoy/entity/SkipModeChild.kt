/*
 * Picker option whose shown text is its name, with type carried alongside.
 */
package com.galvilio.skipJoy.entity

import com.contrarywind.interfaces.IPickerViewData

data class SkipModeChild (
    val type: Int,
    val name: String
): IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }
}
