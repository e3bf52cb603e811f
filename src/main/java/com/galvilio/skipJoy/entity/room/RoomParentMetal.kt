package com.galvilio.skipJoy.entity.room

data class RoomParentMetal(var roomKey: Long = 0, var id: String = "", var type: Int = 0, var name: String = "",
                           var code_key: String = "", var sort: Int = 0, var status: Int = 0,
                           var created_at: String = "", var updated_at: String = "")
