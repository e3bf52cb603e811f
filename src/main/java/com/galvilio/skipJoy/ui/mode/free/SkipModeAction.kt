package com.galvilio.skipJoy.ui.mode.free

import com.galvilio.skipJoy.entity.room.RoomMetal
import com.galvilio.skipJoy.entity.room.RoomSkip

/**
 * 免费模式的action
 */
sealed class SkipModeAction {
    /**
     * Carries no payload, so one shared object serves every initial action.
     */
    object InitialAction : SkipModeAction()

    /**
     * 上传跳绳数据
     */
    data class SkipDataUploadAction(val roomSkip: RoomSkip): SkipModeAction()

    /**
     * 上传奖牌及对应的跳绳数据
     */
    data class SkipMetalUploadAction(val metal: RoomMetal,
                                     val roomSkip: RoomSkip): SkipModeAction()
}
