/*
 * Carries one device_id string as the request's only field.
 */
package com.galvilio.skipJoy.entity

data class DelBindReqModel(val device_id: String)
