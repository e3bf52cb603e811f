/*
 * Results of group-settings actions, folded into view state by GroupSettingViewModel's reducer:
 * the initial load gives groups or an error, and a disband gives InFlight before its response or
 * error.
 */
package com.galvilio.skipJoy.ui.group.setting

import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.room.RoomGroup

sealed class GroupSettingResult {
    sealed class InitialResult : GroupSettingResult() {
        data class Success(val groups: List<RoomGroup>) : InitialResult()
        data class Failure(val error: Throwable) : InitialResult()
    }

    sealed class DisbandResult : GroupSettingResult() {
        data class Success(val resp: CommonResp) : DisbandResult()
        data class Failure(val error: Throwable) : DisbandResult()
        object InFlight : DisbandResult()
    }
}
