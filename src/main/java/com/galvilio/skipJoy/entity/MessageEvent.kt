/*
 * Pairs an Int code with a value of any type, both read-only.
 */
package com.galvilio.skipJoy.entity

data class MessageEvent(val code: Int, val value: Any)
