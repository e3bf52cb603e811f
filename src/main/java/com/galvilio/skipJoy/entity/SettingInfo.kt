/*
 * Immutable pairing of an integer id with a name string.
 */
package com.galvilio.skipJoy.entity

data class SettingInfo (
    val id: Int,
    val name: String
)
