/*
 * Immutable pair of two strings, token and refresh_token, with data-class value equality.
 */
package com.galvilio.skipJoy.entity

data class RefreshTokenResp (
    val token: String,
    val refresh_token: String
)
