package com.galvilio.skipJoy.entity

/** A row of the leadership transfer list. */
data class GroupMember(var memberId: Long = 0, var isLeader: Boolean = false, var isCheck: Boolean = false)
