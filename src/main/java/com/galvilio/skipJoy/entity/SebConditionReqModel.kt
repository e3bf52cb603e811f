/*
 * Mutable record of condition progress fields; every property defaults to an empty string or zero,
 * so a no-argument instance can be built and filled in later.
 */
package com.galvilio.skipJoy.entity

data class SebConditionReqModel(
    var id: String = "",
    var condition_id: String = "",
    var medal_class_id: String = "",
    var p_time: Int = 0,
    var p_count: Int = 0,
    var iscomplete: Int = 0,
    var measure_time: Long = 0,
    var start_time: Long = 0,
    var update_time: Long = 0
)
