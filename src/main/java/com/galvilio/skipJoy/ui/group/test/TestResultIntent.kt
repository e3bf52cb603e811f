/*
 * The only intent the test-result screen sends: a request for the initial load.
 */
package com.galvilio.skipJoy.ui.group.test

sealed class TestResultIntent {
    object InitialIntent : TestResultIntent()
}
