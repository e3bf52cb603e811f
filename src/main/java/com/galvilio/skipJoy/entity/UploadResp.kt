/*
 * Carries the sync_time answered by a skip data upload; zero by default.
 */
package com.galvilio.skipJoy.entity

data class UploadResp(var sync_time: Long = 0)
