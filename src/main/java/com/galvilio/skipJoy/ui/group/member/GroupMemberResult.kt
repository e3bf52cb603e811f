/*
 * Results for the reducer. An initial load carries the user list or an error; a member change
 * carries the server response, an error, or InFlight, which is sent before each request.
 */
package com.galvilio.skipJoy.ui.group.member

import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.room.RoomUser

sealed class GroupMemberResult {
    sealed class InitialResult : GroupMemberResult() {
        data class Success(val users: List<RoomUser>) : InitialResult()
        data class Failure(val error: Throwable) : InitialResult()
    }

    sealed class ChangeResult : GroupMemberResult() {
        data class Success(val resp: CommonResp) : ChangeResult()
        data class Failure(val error: Throwable) : ChangeResult()
        object InFlight : ChangeResult()
    }
}
