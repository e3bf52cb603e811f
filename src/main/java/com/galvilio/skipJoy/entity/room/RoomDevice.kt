/*
 * A device record; a scan fills only name, mac and rssi, so every other field keeps its default.
 */
package com.galvilio.skipJoy.entity.room

data class RoomDevice(var key: Long = 0, var id: String = "", var name: String = "", var uid: Long = 0,
                      var mac: String = "", var rssi: Int = 0, var device_type: Int = 0,
                      var communication_type: Int = 0, var created_at: String = "", var updated_at: String = "",
                      var device_id: String = "", var remark_name: String = "")
