/*
 * Results for the main screen's three operations, each with Success, Failure and an InFlight
 * singleton. Initial and download Success carry a CommonResp, while bind Success carries a
 * RoomBind.
 */
package com.galvilio.skipJoy.ui.tab

import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.room.RoomBind

sealed class ContainerResult {

    sealed class InitialResult : ContainerResult() {
        data class Success(val resp: CommonResp) : InitialResult()
        data class Failure(val error: Throwable) : InitialResult()
        object InFlight : InitialResult()
    }

    sealed class DownLoadResult : ContainerResult() {
        data class Success(val resp: CommonResp) : DownLoadResult()
        data class Failure(val error: Throwable) : DownLoadResult()
        object InFlight : DownLoadResult()
    }

    sealed class DevBindResult : ContainerResult() {
        data class Success(val resp: RoomBind) : DevBindResult()
        data class Failure(val error: Throwable) : DevBindResult()
        object InFlight : DevBindResult()
    }
}
