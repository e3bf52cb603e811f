package com.galvilio.skipJoy.entity

//勋章完成状态以及位置
data class MetalMsgResult(val isCompleted: Int, val position: Int)
