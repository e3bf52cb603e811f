/*
 * Returns devices and binds together, and each list defaults to an empty ArrayList when unset.
 */
package com.galvilio.skipJoy.entity

import com.galvilio.skipJoy.entity.room.RoomBind
import com.galvilio.skipJoy.entity.room.RoomDevice

data class GetDevAndBindResp(
    var devices: List<RoomDevice> = ArrayList(),
    var binds: List<RoomBind> = ArrayList()
)
