/*
 * The actions the medal screen can dispatch: an initial load, a metal query, and an upload of
 * metals.
 */
package com.galvilio.skipJoy.ui.tab.madal

import com.galvilio.skipJoy.entity.room.RoomMetal

sealed class MedalAction {
    object InitialAction : MedalAction()
    object QueryMetalAction : MedalAction()
    data class UploadMetalsAction(val list: List<RoomMetal>) : MedalAction()
}
