package com.galvilio.skipJoy.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.galvilio.skipJoy.utils.permission.ICAPermissionControl

/** Checks of the runtime permissions a Bluetooth scan needs. */
object PermissionUtil {
    private fun granted(context: Context, permissions: Array<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /** Whether the app may use the precise location, which a Bluetooth scan needs. */
    fun checkLocationPermisson(context: Context): Boolean =
        granted(context, arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION))

    /** Whether the app may scan for and connect to nearby devices (its own permissions from Android 12 on). */
    fun checkBlueScanPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || granted(context, ICAPermissionControl.getPermissionNearby())
}
