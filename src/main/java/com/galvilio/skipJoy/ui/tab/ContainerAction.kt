/*
 * Main-screen actions: load the settings with a permission flag, start the download, or bind a
 * scanned device.
 */
package com.galvilio.skipJoy.ui.tab

import com.galvilio.skipJoy.entity.room.RoomDevice

sealed class ContainerAction {

    data class InitialAction(val hasPermission: Boolean) : ContainerAction()

    object DownLoadAction : ContainerAction()

    data class DevBindAction(val device: RoomDevice) : ContainerAction()
}
