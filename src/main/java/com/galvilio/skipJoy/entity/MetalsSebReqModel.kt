/*
 * Holds ids, a completion flag, three Long times and a list of conditions.
 */
package com.galvilio.skipJoy.entity

/**
 * Every property is a var with a default, so an empty instance can be filled in field by field.
 */
data class MetalsSebReqModel(
    var id :String="",
    var suid:String="",
    var medal_class_id:String="",
    var medal_id:String="",
    var class_id:String="",
    var data_id:String="",
    var iscomplete:Int=0,
    var measure_time :Long=0,
    var start_time :Long=0,
    var update_time:Long=0,
    var conditions:MutableList<SebConditionReqModel> = ArrayList()
)
