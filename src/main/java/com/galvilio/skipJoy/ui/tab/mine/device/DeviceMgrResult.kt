/*
 * Lists the outcomes of the device actions in one sealed group per action. Each group has a
 * Success with the response and a Failure with the error.
 */
package com.galvilio.skipJoy.ui.tab.mine.device

import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.room.RoomBind

sealed class DeviceMgrResult {
    /**
     * The initial load has no InFlight variant, so the reducer never shows loading for it.
     */
    sealed class InitialResult : DeviceMgrResult() {
        data class Success(val resp: List<RoomBind>) : InitialResult()
        data class Failure(val error: Throwable) : InitialResult()
    }

    sealed class DelBindResult : DeviceMgrResult() {
        data class Success(val resp: CommonResp) : DelBindResult()
        data class Failure(val error: Throwable) : DelBindResult()
        object InFlight : DelBindResult()
    }

    sealed class ModifyNameResult : DeviceMgrResult() {
        data class Success(val resp: CommonResp) : ModifyNameResult()
        data class Failure(val error: Throwable) : ModifyNameResult()
        object InFlight : ModifyNameResult()
    }
}
