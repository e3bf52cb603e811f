package com.galvilio.skipJoy.entity

import com.github.mikephil.charting.data.BarEntry
import com.galvilio.skipJoy.entity.room.RoomSkip

/**
 * The supertype BarEntry is built from the wrapped RoomSkip's setting and skip_count, read once when this
 * entry is created.
 */
data class RoomSkipEntry (
    val rs: RoomSkip
): BarEntry(rs.setting.toFloat(), rs.skip_count.toFloat())
