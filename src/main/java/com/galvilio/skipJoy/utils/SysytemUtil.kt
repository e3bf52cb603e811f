/*
 * Activity window helpers: status bar colour from a colour resource, blocking and restoring touch
 * input with FLAG_NOT_TOUCHABLE, hiding the soft keyboard, and the avatar upload path taken from
 * ParamHelper.
 */
package com.galvilio.skipJoy.utils

import android.app.Activity
import android.content.Context
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat

object SysytemUtil {
    fun setStatusBarColor(activity: Activity, colorId: Int) {
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorId)
    }

    /** Stops touches reaching the window while a request runs. */
    fun blockInput(window: Window) {
        // Touches stay ignored until unblockInput clears the same flag.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    fun unblockInput(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    fun hideKeyboard(activity: Activity) {
        // With no focused view there is no window token, so nothing is hidden.
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun getOssUploadPath(uid: String): String = ParamHelper.getOssUploadPath(uid)
}
