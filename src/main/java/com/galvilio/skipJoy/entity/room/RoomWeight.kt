/*
 * One weight measurement: the weight in grams, kilograms and pounds, bmi and the further values
 * bfr through rosm as doubles, the measured time, device and data ids, sync and delete states, kg
 * and lb scale divisions, linked balance, imp and gravity data ids, electrode, hr and calculation
 * types, and week, month and year strings.
 */
package com.galvilio.skipJoy.entity.room

/**
 * Numeric fields default to zero and strings to empty, so a partly filled record never holds null.
 */
data class RoomWeight(var pkey: Long = 0, var suid: String = "", var uid: String = "",
                      var weight_g: Double = 0.0, var weight_kg: Double = 0.0, var weight_lb: Double = 0.0,
                      var bmi: Double = 0.0, var bfr: Double = 0.0, var sfr: Double = 0.0, var uvi: Double = 0.0,
                      var rom: Double = 0.0, var bmr: Double = 0.0, var bm: Double = 0.0, var vwc: Double = 0.0,
                      var bodyage: Double = 0.0, var pp: Double = 0.0, var adc: Double = 0.0, var rosm: Double = 0.0,
                      var measured_time: Long = 0, var device_id: String = "", var data_id: String = "",
                      var synchronize: Int = 0, var deleteStatus: Int = 0,
                      var kg_scale_division: Int = 0, var lb_scale_division: Int = 0,
                      var balance_data_id: String = "", var imp_data_id: String = "", var gravity_data_id: String = "",
                      var electrode: Int = 0, var hr: Int = 0, var bfa_type: Int = 0, var data_calc_type: Int = 0,
                      var week: String = "", var month: String = "", var year: String = "")
