/*
 * Actions for the About screen; InitialAction asks for its first load.
 */
package com.galvilio.skipJoy.ui.about

sealed class AboutAction {
    object InitialAction : AboutAction()
}
