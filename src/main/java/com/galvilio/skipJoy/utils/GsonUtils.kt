/*
 * Serialises any object to JSON with the shared default Gson instance.
 */
@file:JvmName("GsonUtilsKt")
package com.galvilio.skipJoy.utils

fun Any.toJson(): String = GsonUtils.INSTANCE.toJson(this)
