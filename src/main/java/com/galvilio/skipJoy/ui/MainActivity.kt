package com.galvilio.skipJoy.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.base.BaseApplication
import com.galvilio.skipJoy.sdk.SDKManager
import com.galvilio.skipJoy.ui.tab.ContainerFragment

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
}
