package com.galvilio.skipJoy.ui.mode.free

import com.galvilio.skipJoy.entity.room.RoomMetal
import com.galvilio.skipJoy.entity.room.RoomSkip

/**
 * 免费模式的intent
 */
sealed class SkipModeIntent {
    /**
     * 初始化的intent
     */
    object InitialIntent : SkipModeIntent()

    /**
     * 上传跳绳数据
     */
    data class SkipDataIntentUpload(val roomSkip: RoomSkip) : SkipModeIntent()

    /**
     * 上传奖牌及对应的跳绳数据
     */
    data class SkipMetalUpload(val metal: RoomMetal, val roomSkip: RoomSkip) : SkipModeIntent()
}
