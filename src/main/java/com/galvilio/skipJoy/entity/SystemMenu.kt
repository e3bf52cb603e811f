package com.galvilio.skipJoy.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SystemMenu(
        var id: Int,
        var name: String,
        var viewType: Int
): MultiItemEntity {

    constructor() : this(0, "", 0)

    /**
     * The multi-item adapter chooses the row layout from this value.
     */
    override fun getItemType(): Int = viewType
}
