package com.galvilio.skipJoy.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/** One row of the group settings list; itemType picks the row layout. */
data class GroupSetting(var name: String = "", var sebType: Int = 0, private val type: Int = 1) : MultiItemEntity {
    override fun getItemType(): Int = type
}
