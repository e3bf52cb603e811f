/*
 * Wraps one verify_token string, the same name and type as PsdResetReqModel's field.
 */
package com.galvilio.skipJoy.entity

data class PsdResetResp(val verify_token: String)
