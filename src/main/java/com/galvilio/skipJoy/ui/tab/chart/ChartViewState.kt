package com.galvilio.skipJoy.ui.tab.chart

import app.request.source.RequestSource
import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.room.RoomSkip

data class ChartViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: ChartViewStateEvent?
) : RequestSource {
    companion object {
        /**
         * Starting state: not loading, no error and no pending event.
         */
        fun idle(): ChartViewState {
            return ChartViewState(
                isLoading = false,
                errors = null,
                uiEvent = null
            )
        }
    }


    /**
     * Only deletion success and initial-load success have events; there is no query-data event.
     */
    sealed class ChartViewStateEvent {
        data class SkipDelSuccess(val resp: CommonResp) : ChartViewStateEvent()
        data class InitialSuccess(val resp: List<RoomSkip>): ChartViewStateEvent()
    }
}
