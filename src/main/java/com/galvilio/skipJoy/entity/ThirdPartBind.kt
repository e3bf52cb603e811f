package com.galvilio.skipJoy.entity

/**
 * enable is held as text, so checks must compare strings.
 */
data class ThirdPartBind(val enable: String)
