/*
 * The intents MedalFragment sends. Its stream starts with InitialIntent and merges in the upload
 * and query subjects.
 */
package com.galvilio.skipJoy.ui.tab.madal

import com.galvilio.skipJoy.entity.room.RoomMetal

sealed class MedalIntent {
    object InitialIntent : MedalIntent()
    data class UploadMetalsIntent(val list: List<RoomMetal>) : MedalIntent()
    object QueryMetalsIntent : MedalIntent()
}
