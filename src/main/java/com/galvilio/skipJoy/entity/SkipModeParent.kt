package com.galvilio.skipJoy.entity

import com.contrarywind.interfaces.IPickerViewData

/**
 * 跳绳模式一级标题
 */
data class SkipModeParent(
        val type: Int,
        val name: String,
        val child: MutableList<SkipModeChild>
): IPickerViewData {
    /**
     * The picker lists each parent by its name alone.
     */
    override fun getPickerViewText() = name
}
