/*
 * Pairs a name with an id in one immutable request value.
 */
package com.galvilio.skipJoy.entity

data class BindReq(
    val name: String,
    val id: String
)
