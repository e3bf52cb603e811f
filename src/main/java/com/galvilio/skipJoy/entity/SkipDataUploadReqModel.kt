/*
 * Mutable record of one session's skip figures; no field has a default, so every value must be
 * given at construction, and freqs holds frequencies as one string.
 */
package com.galvilio.skipJoy.entity

data class SkipDataUploadReqModel(
    var uid: String,
    var sUid: String,
    var measured_time: Int,
    var device_id: String,
    var data_id: String,
    var mode: Int,
    var skip_count: Int,
    var elapsed_time: Int,
    var avg_freq: Int,
    var fastest_freq: Int,
    var setting: Int,
    var calories_burned: Double,
    var fat_burn_efficiency: Double,
    var freqs: String
)
