/*
 * Carries a name together with a device_id, both as non-null strings.
 */
package com.galvilio.skipJoy.entity

data class ModifyNameReqModel(
    val name:String,
    val device_id :String
)
