/*
 * Carries a single password string as the whole request body.
 */
package com.galvilio.skipJoy.entity

data class DelAccountReqModel(val password: String)
