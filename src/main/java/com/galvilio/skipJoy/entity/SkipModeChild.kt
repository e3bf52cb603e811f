package com.galvilio.skipJoy.entity

import a.f.b.a_2

data class SkipModeChild (
    val type: Int,
    val name: String
): a_2 {
    /**
     * The picker shows only name, so two modes with equal names look identical.
     */
    override fun getPickerViewText(): String {
        return name
    }
}
