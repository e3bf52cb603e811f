/*
 * Holds the state the Mine tab renders. It has a loading flag, the last error and an optional
 * one-shot event. The event carries a server response, such as the bound rooms list, or the result
 * of a logout, an unbind or a modify.
 */
package com.galvilio.skipJoy.ui.tab.mine

import app.request.source.RequestSource
import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.room.RoomBind

data class MineViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: MineViewStateEvent?
) : RequestSource {
    companion object {
        fun idle(): MineViewState = MineViewState(isLoading = false, errors = null, uiEvent = null)
    }

    sealed class MineViewStateEvent {
        data class InitialSuccess(val resp: List<RoomBind>) : MineViewStateEvent()
        data class LoginOutSuccess(val resp: CommonResp) : MineViewStateEvent()
        data class DelBindSuccess(val resp: CommonResp) : MineViewStateEvent()
        data class ModifySuccess(val resp: CommonResp) : MineViewStateEvent()
    }
}
