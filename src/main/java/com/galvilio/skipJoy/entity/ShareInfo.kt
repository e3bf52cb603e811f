/*
 * List item for a multi-type adapter; only type decides its view type, while part does not.
 */
package com.galvilio.skipJoy.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ShareInfo (
    val part: Int,
    val type: Int
): MultiItemEntity {
    override fun getItemType(): Int = type

}
