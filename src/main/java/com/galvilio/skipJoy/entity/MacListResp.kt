/*
 * Wraps a list of MAC address strings, empty by default.
 */
package com.galvilio.skipJoy.entity

data class MacListResp(var macs: List<String> = ArrayList())
