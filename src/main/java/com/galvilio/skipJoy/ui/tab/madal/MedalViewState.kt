/*
 * Holds the medal wall's loading flag, last error and a one-shot event carrying the medal groups
 * or uploaded medals. As data classes, the state and its events compare by field, which
 * distinctUntilChanged in the view model relies on.
 */
package com.galvilio.skipJoy.ui.tab.madal

import app.request.source.RequestSource
import com.galvilio.skipJoy.entity.room.RoomMetal
import com.galvilio.skipJoy.entity.room.RoomParentMetal

data class MedalViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: MedalViewStateEvent?
) : RequestSource {
    companion object {
        fun idle(): MedalViewState = MedalViewState(isLoading = false, errors = null, uiEvent = null)
    }

    sealed class MedalViewStateEvent {
        data class InitialSuccess(val resp: List<RoomParentMetal>) : MedalViewStateEvent()
        data class UploadSuccess(val resp: List<RoomMetal>) : MedalViewStateEvent()
    }
}
