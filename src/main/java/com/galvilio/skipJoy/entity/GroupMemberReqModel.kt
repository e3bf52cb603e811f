/*
 * Pairs a member id with a group id as one request's payload.
 */
package com.galvilio.skipJoy.entity

data class GroupMemberReqModel(val memberId: Long, val group_id: String)
