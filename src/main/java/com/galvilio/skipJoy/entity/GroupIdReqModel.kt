/*
 * Carries one group_id string as the request's only field.
 */
package com.galvilio.skipJoy.entity

data class GroupIdReqModel(val group_id: String)
