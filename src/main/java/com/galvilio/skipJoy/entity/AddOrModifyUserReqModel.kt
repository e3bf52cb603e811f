/*
 * Request body for a user profile, with sex and people_type sent as plain integer codes rather
 * than the enums.
 */
package com.galvilio.skipJoy.entity

data class AddOrModifyUserReqModel(
    val suid: String,
    val nickname: String,
    val sex: Int,
    val birthday: String,
    val height: Int,
    val weight: Float,
    val people_type: Int,
    val photo: String
)
