package com.galvilio.skipJoy.ui

import android.content.Intent
import android.os.Build
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.base.BaseApplication
import com.galvilio.skipJoy.entity.MessageEvent
import com.galvilio.skipJoy.sdk.SDKManager
import com.galvilio.skipJoy.ui.tab.ContainerFragment
import com.galvilio.skipJoy.utils.BlueToothUtil
import com.galvilio.skipJoy.utils.permission.ICAPermissionControl

import org.greenrobot.eventbus.EventBus

/**
 * The main screen: it hosts the tabs.
 */
class MainActivity : AppCompatActivity() {
    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
        }
    }

    /** The MAC of the connected rope. */
    val mac: String
        get() = BaseApplication.INSTANCE.mac

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.main_container, ContainerFragment.instance()).commitNow()
        }
        SDKManager.instance.initSDK(application)
    }

    fun isConnect(): Boolean = BaseApplication.INSTANCE.isConnect()

    /**
     * 200 when a scan may start: location and, from Android 12 on, nearby devices are granted,
     * Bluetooth is on and, where a scan needs it, so is the location service.
     */
    fun checkConnectPermission(): Int =
        if (ICAPermissionControl.checkPermission(this, ICAPermissionControl.FUNCTION_LOCATION)
            && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ICAPermissionControl.checkPermission(this, ICAPermissionControl.FUNCTION_NEARBY))
            && BlueToothUtil.isBlueToothOpen(this) && (!BlueToothUtil.needToOpenGps(false) || BlueToothUtil.isGpsOpen(this))) 200 else 0

    /** Tells the device list (MessageEvent 901) whether the location permission it asked for was granted. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 901) {
            EventBus.getDefault().post(MessageEvent(901, grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }))
        }
    }
}
