package com.galvilio.skipJoy.ui

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.ui.scan.DeviceScanActivity
import com.galvilio.skipJoy.utils.BlueToothUtil

/**
 * Asks the user to turn on the location service (extra `isGps` true) or Bluetooth, which a scan
 * for ropes needs; once it is on, goes on to the scan screen.
 */
class GpsHelpActivity : AppCompatActivity() {
    private val isGps: Boolean
        get() = intent.getBooleanExtra("isGps", false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gps_help)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.gpsHelpText).setText(if (isGps) R.string.gps_help_location else R.string.gps_help_bluetooth)
        val open = findViewById<Button>(R.id.gpsHelpOpen)
        open.setText(R.string.gps_help_open)
        open.setOnClickListener {
            startActivity(Intent(if (isGps) Settings.ACTION_LOCATION_SOURCE_SETTINGS else Settings.ACTION_BLUETOOTH_SETTINGS))
        }
    }

    override fun onResume() {
        super.onResume()
        if (if (isGps) BlueToothUtil.isGpsOpen(this) else BlueToothUtil.isBlueToothOpen(this)) {
            DeviceScanActivity.launch(this)
            finish()
        }
    }
}
