/*
 * Results folded by GroupTransferViewModel's reducer; each transfer produces InFlight first and
 * then Success with the server's CommonResp, or Failure.
 */
package com.galvilio.skipJoy.ui.group.transfer

import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.room.RoomUser

sealed class GroupTransferResult {
    sealed class InitialResult : GroupTransferResult() {
        data class Success(val members: List<RoomUser>) : InitialResult()
        data class Failure(val error: Throwable) : InitialResult()
    }

    sealed class TransferResult : GroupTransferResult() {
        data class Success(val resp: CommonResp) : TransferResult()
        data class Failure(val error: Throwable) : TransferResult()
        object InFlight : TransferResult()
    }
}
