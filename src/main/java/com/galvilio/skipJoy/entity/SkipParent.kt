package com.galvilio.skipJoy.entity

import com.galvilio.skipJoy.entity.room.RoomSkip

/**
 * 页面显示的大类
 */
data class SkipParent(
        var id: Int,
        var key: String,
        var type: Int,
        var totalCount: Int,
        var totalKCal: Double,
        var totalTime: Int,
        var showTime: Int,
        var list: MutableList<RoomSkip>
)
