/*
 * Carries a member id, the only field of this request model.
 */
package com.galvilio.skipJoy.entity

data class GroupSettingReqModel(val memberId: Long)
