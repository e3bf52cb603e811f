/*
 * Profile screen intents; each one has a UserInfoAction counterpart carrying the same data.
 */
package com.galvilio.skipJoy.ui.userinfo

import com.galvilio.skipJoy.entity.room.RoomUser

sealed class UserInfoIntent {
    object InitialIntent : UserInfoIntent()
    data class SubmitIntent(val user: RoomUser) : UserInfoIntent()
    object UploadPhoto : UserInfoIntent()
    data class UploadPhoto2(val path: String) : UserInfoIntent()
}
