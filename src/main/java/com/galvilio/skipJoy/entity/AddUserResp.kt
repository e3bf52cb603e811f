/*
 * Holds the suid from an add-user reply; it defaults to an empty string.
 */
package com.galvilio.skipJoy.entity

data class AddUserResp(var suid: String = "")
