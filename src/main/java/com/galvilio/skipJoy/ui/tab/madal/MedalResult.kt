/*
 * The results of medal operations, with each nested sealed group letting a when cover all its
 * cases. An initial load gives the parent metal groups or an error. An upload gives the metals, an
 * error, or a marker that it is still in flight.
 */
package com.galvilio.skipJoy.ui.tab.madal

import com.galvilio.skipJoy.entity.room.RoomMetal
import com.galvilio.skipJoy.entity.room.RoomParentMetal

sealed class MedalResult {
    sealed class InitialResult : MedalResult() {
        data class Success(val resp: List<RoomParentMetal>) : InitialResult()
        data class Failure(val error: Throwable) : InitialResult()
    }

    sealed class UploadMetalsResult : MedalResult() {
        data class Success(val resp: List<RoomMetal>) : UploadMetalsResult()
        data class Failure(val error: Throwable) : UploadMetalsResult()
        object InFlight : UploadMetalsResult()
    }
}
