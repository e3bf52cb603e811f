/*
 * Defines the intents this screen sends its view model: startup with a permission flag, device
 * bind, and translation download.
 */
package com.galvilio.skipJoy.ui.tab

import com.galvilio.skipJoy.entity.room.RoomDevice

sealed class ContainerIntent {

    data class InitialIntent(val hasPermission: Boolean) : ContainerIntent()

    data class DevBindIntent(val device: RoomDevice) : ContainerIntent()

    object DownLoadIntent : ContainerIntent()

}
