/*
 * Shows the agreement with texts looked up through StringUtil.getDisString by key and resource.
 * Back closes the screen.
 */
package com.galvilio.skipJoy.ui.register

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.utils.StringUtil
import kotlinx.android.synthetic.main.activity_privacy.*

/**
 * The user agreement and privacy policy shown before registering; agreeing goes on to registration.
 */
class PrivacyActivity : AppCompatActivity() {
    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, PrivacyActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        toolbar_title.text = StringUtil.getDisString("privacy_title", this, R.string.privacy_title)
        privacyAgree.text = StringUtil.getDisString("agreeMent_key", this, R.string.agreeMent_key)
        back.setOnClickListener { finish() }
        // Finishing after the launch takes this screen off the back stack, so leaving registration
        // doesn't return to the agreement.
        privacyAgree.setOnClickListener {
            RegisterActivity.launch(this)
            finish()
        }
    }
}
