/*
 * The state render reads: whether a change is in flight, the last error, and the success event.
 * idle() has none set.
 */
package com.galvilio.skipJoy.ui.modify

import app.request.source.RequestSource
import com.galvilio.skipJoy.entity.CommonResp

data class PswModifyViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: PswModifyViewStateEvent?
) : RequestSource {
    sealed class PswModifyViewStateEvent {
        data class ModifySuccess(val resp: CommonResp) : PswModifyViewStateEvent()
    }

    companion object {
        fun idle(): PswModifyViewState = PswModifyViewState(false, null, null)
    }
}
