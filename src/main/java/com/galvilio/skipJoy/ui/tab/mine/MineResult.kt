/*
 * Results of the tab's four requests, each with a Success and a Failure. Logout, unbinding and
 * renaming also have an InFlight, which the reducer turns into isLoading true; the initial load
 * has none. The initial Success holds RoomBind records.
 */
package com.galvilio.skipJoy.ui.tab.mine

import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.room.RoomBind

sealed class MineResult {
    sealed class InitialResult : MineResult() {
        data class Success(val resp: List<RoomBind>) : InitialResult()
        data class Failure(val error: Throwable) : InitialResult()
    }

    sealed class LoginOutResult : MineResult() {
        data class Success(val resp: CommonResp) : LoginOutResult()
        data class Failure(val error: Throwable) : LoginOutResult()
        object InFlight : LoginOutResult()
    }

    sealed class DelBindResult : MineResult() {
        data class Success(val resp: CommonResp) : DelBindResult()
        data class Failure(val error: Throwable) : DelBindResult()
        object InFlight : DelBindResult()
    }

    sealed class ModifyNameResult : MineResult() {
        data class Success(val resp: CommonResp) : ModifyNameResult()
        data class Failure(val error: Throwable) : ModifyNameResult()
        object InFlight : ModifyNameResult()
    }
}
