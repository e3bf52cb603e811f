package com.galvilio.skipJoy.ui.group.test

import com.galvilio.skipJoy.entity.room.RoomSkip
import com.galvilio.skipJoy.entity.room.RoomUser

/** A group member with the latest record of its test, if it has one. */
data class TestResult(val member: RoomUser, val skip: RoomSkip?)
