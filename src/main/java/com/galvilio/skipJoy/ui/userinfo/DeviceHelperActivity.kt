package com.galvilio.skipJoy.ui.userinfo

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.ui.MainActivity

/**
 * Tells a new user how to add a rope, then leads to the main screen. Extra `type`: 1 after the first
 * profile was saved.
 */
class DeviceHelperActivity : AppCompatActivity() {
    companion object {
        fun launch(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_helper)
        findViewById<Button>(R.id.deviceHelperBtn).setOnClickListener {
            MainActivity.launch(this)
            finish()
        }
    }
}
