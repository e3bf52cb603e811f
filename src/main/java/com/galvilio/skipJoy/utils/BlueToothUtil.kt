package com.galvilio.skipJoy.utils

import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.os.Build
import androidx.core.location.LocationManagerCompat

/** The state of the phone's Bluetooth and location service. */
object BlueToothUtil {
    fun isBlueToothOpen(context: Context): Boolean =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.isEnabled == true

    /**
     * Whether a Bluetooth scan needs the location service on: before Android 12 a scan finds
     * nothing while it is off. [afterRequest]: the check follows a request the user just answered
     * (only logged).
     */
    fun needToOpenGps(afterRequest: Boolean): Boolean {
        LogUtil.log("BlueToothUtil", "needToOpenGps afterRequest=$afterRequest")
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
    }

    fun isGpsOpen(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return LocationManagerCompat.isLocationEnabled(manager)
    }
}
