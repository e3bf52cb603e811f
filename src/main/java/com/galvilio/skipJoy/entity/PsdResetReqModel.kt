/*
 * Carries a verify_token and a new password as two non-null strings.
 */
package com.galvilio.skipJoy.entity

data class PsdResetReqModel(val verify_token: String,val password:String)
