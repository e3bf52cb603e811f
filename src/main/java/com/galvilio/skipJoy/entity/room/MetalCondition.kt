package com.galvilio.skipJoy.entity.room

import java.io.Serializable

/**
 * One condition of a medal: the limits it sets and the progress (p_time, p_count) made towards them.
 */
data class MetalCondition(var id: String = "", var condition_id: String = "", var medal_class_id: String = "",
                          var suid: String = "", var limit_time: Int = 0, var limit_count: Int = 0,
                          var p_time: Int = 0, var p_count: Int = 0, var iscomplete: Int = 0) : Serializable
