/*
 * Each check tests its fields in a fixed order and returns the first failing code, so one error
 * hides the rest. getErrMsg maps local codes 1-14 and server codes 10000 and 20001-20006 to string
 * resource names, then resolves the message through StringUtil. The object also builds JSON
 * bodies, MD5 digests, URL-encoded text and avatar upload paths.
 */
package com.galvilio.skipJoy.utils

import com.galvilio.skipJoy.base.BaseApplication
import com.galvilio.skipJoy.base.Keys
import com.galvilio.skipJoy.entity.room.RoomUser
import okhttp3.MediaType
import okhttp3.RequestBody
import java.net.URLEncoder
import java.security.MessageDigest

/**
 * Request bodies, input checks and error messages. A check returns -1 when the input is valid,
 * otherwise an error code that getErrMsg turns into a message; the server's error codes share
 * the same table.
 */
object ParamHelper {

    fun buildReqBody(json: String): RequestBody =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)

    /**
     * Checks only the email: blank gives 1, a trimmed value not matching Keys.EMAIL_REGEX gives 2.
     */
    fun checkVerCode(email: String?): Int = when {
        email.isNullOrBlank() -> 1
        !Regex(Keys.EMAIL_REGEX).matches(email.trim()) -> 2
        else -> -1
    }

    /**
     * A failing email check runs twice, once to test and once for its code.
     */
    fun checkLoginParams(email: String?, psd: String?): Int = when {
        checkVerCode(email) != -1 -> checkVerCode(email)
        psd.isNullOrEmpty() -> 3
        else -> -1
    }

    /**
     * Order example: an empty email with a 3-character password returns 1, not 4; a 6-character
     * password differing from the confirmation returns 5.
     */
    fun checkResetParams(email: String?, verCode: String?, psd: String?, psdConfirm: String?): Int = when {
        checkVerCode(email) != -1 -> checkVerCode(email)
        verCode.isNullOrBlank() -> 6
        psd.isNullOrEmpty() -> 3
        psd.length < 6 -> 4
        psd != psdConfirm -> 5
        else -> -1
    }

    /**
     * The old password is only tested for being empty.
     */
    fun checkModifyParams(oldPsd: String?, psd: String?, psdConfirm: String?): Int = when {
        oldPsd.isNullOrEmpty() || psd.isNullOrEmpty() -> 3
        psd.length < 6 -> 4
        psd != psdConfirm -> 5
        else -> -1
    }

    fun checkUserParams(user: RoomUser): Int = when {
        user.nickname.isBlank() -> 7
        user.birthday.isBlank() -> 8
        user.height <= 0 -> 9
        user.weight <= 0f -> 10
        else -> -1
    }

    /**
     * Lengths count the trimmed name: " a " gives 14, 11 or more characters give 12, 2 to 10 pass.
     */
    fun checkDevNameParams(name: String?): Int = when {
        name.isNullOrBlank() -> 11
        name.trim().length < 2 -> 14
        name.trim().length > 10 -> 12
        else -> -1
    }

    /**
     * A non-numeric server code becomes 0, which falls to err_unknown.
     */
    fun getErrMsg(code: String): String = getErrMsg(code.toIntOrNull() ?: 0)

    fun getErrMsg(code: Int): String = text(
        when (code) {
            1 -> "err_email_empty"
            2 -> "err_email_invalid"
            3 -> "err_psw_empty"
            4 -> "err_psw_short"
            5 -> "err_psw_mismatch"
            6 -> "err_ver_code_empty"
            7 -> "err_nickname_empty"
            8 -> "err_birthday_empty"
            9 -> "err_height_invalid"
            10 -> "err_weight_invalid"
            11 -> "err_dev_name_empty"
            12 -> "err_dev_name_long"
            13 -> "err_agreement"
            14 -> "alert_tips5"
            10000 -> "err_token_invalid"
            20001 -> "err_account_not_exist"
            20002 -> "err_psw_wrong"
            20003 -> "err_account_exist"
            20004 -> "err_ver_code_wrong"
            20005 -> "err_params"
            20006 -> "err_not_found"
            else -> "err_unknown"
        }
    )

    /** The message under a string resource name, the server's translation first. */
    private fun text(name: String): String {
        // getIdentifier returns 0 when no string resource has that name.
        val app = BaseApplication.INSTANCE
        return StringUtil.getDisString(app.resources.getIdentifier(name, "string", app.packageName))
    }

    /**
     * Lowercase hex of the UTF-8 bytes, two digits per byte, so always 32 characters.
     */
    fun MD5(str: String): String =
        MessageDigest.getInstance("MD5").digest(str.toByteArray(Charsets.UTF_8))
            .joinToString("") { String.format("%02x", it) }

    fun urlEncode(str: String): String = URLEncoder.encode(str, "UTF-8")

    /** Where an avatar of this account goes on the file server. */
    fun getOssUploadPath(uid: String): String = "avatar/$uid/${System.currentTimeMillis()}.jpg"
}
