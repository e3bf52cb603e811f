/*
 * Snapshot rendered by the test-result screen; a loaded list arrives once as an InitialSuccess
 * event and is absent from the next emitted copy.
 */
package com.galvilio.skipJoy.ui.group.test

import app.request.source.RequestSource

data class TestResultViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: TestResultViewStateEvent?
) : RequestSource {
    sealed class TestResultViewStateEvent {
        data class InitialSuccess(val results: List<TestResult>) : TestResultViewStateEvent()
    }

    companion object {
        fun idle(): TestResultViewState = TestResultViewState(false, null, null)
    }
}
