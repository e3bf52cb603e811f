package com.galvilio.skipJoy.ui.register

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.ui.forget.ResetPswActivity

/**
 * Registers an account by e-mail: the same verification code and password steps as a password reset.
 */
class RegisterActivity : ResetPswActivity() {
    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, RegisterActivity::class.java))
        }
    }

    override val titleKey = "register"
    override val titleRes = R.string.register
}
