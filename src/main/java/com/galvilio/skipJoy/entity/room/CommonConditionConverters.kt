package com.galvilio.skipJoy.entity.room

import com.google.gson.reflect.TypeToken
import com.galvilio.skipJoy.utils.GsonUtils

/** Keeps the medal conditions of CommonMetal and RoomMetal in one TEXT column as JSON. */
class CommonConditionConverters {
    fun objectToString(list: List<MetalCondition>): String = GsonUtils.INSTANCE.toJson(list)

    fun stringToObject(value: String): MutableList<MetalCondition> =
        GsonUtils.INSTANCE.fromJson(value, object : TypeToken<MutableList<MetalCondition>>() {}.type) ?: ArrayList()
}
