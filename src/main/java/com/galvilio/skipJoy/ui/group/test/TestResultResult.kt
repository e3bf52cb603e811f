/*
 * Outcome of the initial load; it has no in-flight case, so the reducer never sets isLoading.
 */
package com.galvilio.skipJoy.ui.group.test

sealed class TestResultResult {
    sealed class InitialResult : TestResultResult() {
        data class Success(val results: List<TestResult>) : InitialResult()
        data class Failure(val error: Throwable) : InitialResult()
    }
}
