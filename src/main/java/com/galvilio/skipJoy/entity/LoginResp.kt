/*
 * Tokens, account and users returned by the account endpoints.
 */
package com.galvilio.skipJoy.entity

import com.galvilio.skipJoy.entity.room.RoomAccount
import com.galvilio.skipJoy.entity.room.RoomUser

/**
 * Tokens and users are nullable despite their defaults.
 */
data class LoginResp(
    val token: String? = "",
    val refresh_token: String? = "",
    val account: RoomAccount = RoomAccount(),
    val users: List<RoomUser>? = ArrayList()
)
