package com.galvilio.skipJoy.entity

import a.h.a.a.e.c
import com.galvilio.skipJoy.entity.room.RoomSkip

/**
 * The supertype c is built from the wrapped RoomSkip's setting and skip_count, read once when this
 * entry is created.
 */
data class RoomSkipEntry (
    val rs: RoomSkip
): c(rs.setting, rs.skip_count)
