/*
 * Wraps one RoomBind under bind_device and defaults to an empty RoomBind.
 */
package com.galvilio.skipJoy.entity

import com.galvilio.skipJoy.entity.room.RoomBind

data class BingDevResp(var bind_device: RoomBind = RoomBind())
