/*
 * Intents the about screen sends; opening the screen is the only kind.
 */
package com.galvilio.skipJoy.ui.about

sealed class AboutIntent {
    object InitialIntent : AboutIntent()
}
