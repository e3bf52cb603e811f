/*
 * Wraps one RoomDevice under device and defaults to an empty RoomDevice.
 */
package com.galvilio.skipJoy.entity

import com.galvilio.skipJoy.entity.room.RoomDevice

data class DevBindResp(var device: RoomDevice = RoomDevice())
