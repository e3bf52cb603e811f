package com.galvilio.skipJoy.entity

import com.galvilio.skipJoy.entity.room.RoomMetal

/**
 * 上传本地所有金属模式
 */
data class UploadMetalsReqModel(
        val datas: MutableList<RoomMetal>
)
