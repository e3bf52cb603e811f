/*
 * A medal definition: its class, normal and highlight image URLs, code key, sort order, status and
 * the conditions it sets.
 */
package com.galvilio.skipJoy.entity.room

data class CommonMetal(var roomKey: Long = 0, var id: String = "", var class_id: String = "", var type: Int = 0,
                       var normalurl: String = "", var highlighturl: String = "", var code_key: String = "",
                       var sort: Int = 0, var status: Int = 0,
                       var conditions: MutableList<MetalCondition> = mutableListOf())
