/*
 * Describes a device by name and mac, plus integer communication and device type codes.
 */
package com.galvilio.skipJoy.entity

data class DevBindReqModel(
    val name: String,
    val mac: String,
    val communication_type: Int,
    val device_type: Int
)
