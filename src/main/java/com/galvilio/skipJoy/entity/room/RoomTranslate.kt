/*
 * One translated string: a key's value in one language.
 */
package com.galvilio.skipJoy.entity.room

data class RoomTranslate(var dbId: Long = 0, var language: String = "", var key: String = "", var value: String = "")
