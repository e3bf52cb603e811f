/*
 * Carries only an integer code, which defaults to zero when not set.
 */
package com.galvilio.skipJoy.entity

data class CommonResp(var code: Int = 0)
