/*
 * One medal as a user (suid) holds it: its definition fields, its measure, start and update times,
 * a completion flag and its conditions with their progress. The medal endpoints answer with lists
 * of it, and MySection wraps it as a medal wall row.
 */
package com.galvilio.skipJoy.entity.room

import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument constructor exists for deserializers and callers
 * alike.
 */
data class RoomMetal(var roomKey: Long = 0, var medal_class_id: String = "", var medal_id: String = "",
                     var id: String = "", var class_id: String = "", var type: Int = 0, var name: String = "",
                     var normalurl: String = "", var highlighturl: String = "", var code_key: String = "",
                     var sort: Int = 0, var status: Int = 0, var created_at: String = "", var updated_at: String = "",
                     var suid: String = "", var measure_time: Long = 0, var start_time: Long = 0,
                     var update_time: Long = 0, var data_id: String = "", var iscomplete: Int = 0,
                     var adapterIndex: Int = 0, var isBindUser: Boolean = false,
                     var conditions: MutableList<MetalCondition> = mutableListOf()) : Serializable
