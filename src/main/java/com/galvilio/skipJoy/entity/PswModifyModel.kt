/*
 * Carries an Int type plus the old and new password strings.
 */
package com.galvilio.skipJoy.entity

data class PswModifyModel(
    val type:Int,
    val old_password:String,
    val password:String,
)
