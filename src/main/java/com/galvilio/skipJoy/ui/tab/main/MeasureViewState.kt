package com.galvilio.skipJoy.ui.tab.main

import app.request.source.RequestSource

import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.RefreshTokenResp
import com.galvilio.skipJoy.entity.room.RoomSkip

data class MeasureViewState(
        val isLoading: Boolean,
        val errors: Throwable?,
        val uiEvent: MeasureViewStateEvent?
) : RequestSource {
    companion object {
        fun idle(): MeasureViewState =
            MeasureViewState(false, null, null)
    }

    sealed class MeasureViewStateEvent {

        data class QueryNotSysSuccess(val list: List<RoomSkip>) : MeasureViewStateEvent()
        data class RefreshToken(val list: RefreshTokenResp) : MeasureViewStateEvent()
        data class InitSuccess(val list: CommonResp) : MeasureViewStateEvent()
        data class UpLoadSuccess(val list: CommonResp) : MeasureViewStateEvent()
    }

}
