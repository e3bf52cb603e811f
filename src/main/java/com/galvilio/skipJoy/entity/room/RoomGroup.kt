/*
 * A group as the group creation endpoint answers it; being Serializable, it can travel as an
 * Intent extra.
 */
package com.galvilio.skipJoy.entity.room

import java.io.Serializable

data class RoomGroup(var key: Long = 0, var id: String = "", var name: String = "", var uid: Long = 0,
                     var created_at: String = "", var updated_at: String = "", var data_id: String = "",
                     var introduction: String = "", var groupId: String = "") : Serializable
