/*
 * Main-screen state: a loading flag, the latest error and a one-shot event, with one event kind
 * per successful operation. idle has none of them set, and data-class equality lets equal states
 * be compared.
 */
package com.galvilio.skipJoy.ui.tab

import app.request.source.RequestSource
import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.room.RoomBind

data class ContainerViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: ContainerViewStateEvent?
) : RequestSource {
    companion object {
        fun idle(): ContainerViewState = ContainerViewState(isLoading = false, errors = null, uiEvent = null)
    }

    sealed class ContainerViewStateEvent {
        data class InitialSuccess(val resp: CommonResp) : ContainerViewStateEvent()
        data class DownLoadSuccess(val resp: CommonResp) : ContainerViewStateEvent()
        data class DevBindSuccess(val resp: RoomBind) : ContainerViewStateEvent()
    }
}
