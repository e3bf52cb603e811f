/*
 * One height reading, given as height, height_cm and height_inch, with its measured time, source,
 * device and data ids, deletion flag and month and yearKey strings.
 */
package com.galvilio.skipJoy.entity.room

data class RoomHeight(var key: Long = 0, var id: String = "", var uid: String = "", var suid: String = "",
                      var height: Int = 0, var height_cm: Double = 0.0, var height_inch: Double = 0.0,
                      var device_id: String = "", var data_id: String = "", var measured_time: Long = 0,
                      var is_deleted: Int = 0, var source: Int = 0, var created_at: String = "",
                      var updated_at: String = "", var month: String = "", var yearKey: String = "")
