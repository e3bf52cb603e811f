/*
 * A named setting for a user (uid, suid) with string content and a deletion flag.
 */
package com.galvilio.skipJoy.entity.room

data class RoomSetting(var key: Long = 0, var id: String = "", var uid: String = "", var suid: String = "",
                       var is_deleted: Int = 0, var name: String = "", var content: String = "",
                       var created_at: String = "", var updated_at: String = "")
