/*
 * Converts SkipFreq lists to and from JSON through GsonUtils.
 */
package com.galvilio.skipJoy.entity.room

import com.google.gson.reflect.TypeToken
import com.galvilio.skipJoy.utils.GsonUtils

/** Keeps RoomSkip.freqs in one TEXT column as JSON. */
class SkipFreqConverters {
    fun objectToString(list: List<SkipFreq>): String = GsonUtils.INSTANCE.toJson(list)

    /**
     * The anonymous TypeToken keeps the list's element type at runtime; a null parse result
     * becomes an empty list.
     */
    fun stringToObject(value: String): List<SkipFreq> =
        GsonUtils.INSTANCE.fromJson(value, object : TypeToken<List<SkipFreq>>() {}.type) ?: ArrayList()
}
