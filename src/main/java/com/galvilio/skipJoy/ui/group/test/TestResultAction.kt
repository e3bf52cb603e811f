/*
 * The single action the test-result screen runs: loading members with their records.
 */
package com.galvilio.skipJoy.ui.group.test

sealed class TestResultAction {
    object InitialAction : TestResultAction()
}
