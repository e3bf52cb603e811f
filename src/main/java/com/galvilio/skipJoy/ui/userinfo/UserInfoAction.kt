/*
 * Actions for the profile processor: the initial load, submitting a RoomUser, and two avatar
 * uploads, the second from a local file path.
 */
package com.galvilio.skipJoy.ui.userinfo

import com.galvilio.skipJoy.entity.room.RoomUser

sealed class UserInfoAction {
    object InitialAction : UserInfoAction()
    data class SubmitAction(val user: RoomUser) : UserInfoAction()
    object UploadPhotoAction : UserInfoAction()
    data class UploadPhoto2Action(val path: String) : UserInfoAction()
}
