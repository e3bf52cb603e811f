/*
 * Shows the app version and the account's bound devices. onCreate wires back and the texts,
 * subscribes to the view model's states under AutoDispose, then feeds in intents, which send
 * InitialIntent once. render rebuilds the device rows on success and toasts any error.
 */
package com.galvilio.skipJoy.ui.about

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import arch.mvi.core.base.view.screen.activity.MviActivity
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.entity.Errors
import com.galvilio.skipJoy.entity.GetDevAndBindResp
import com.galvilio.skipJoy.utils.StringUtil
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable

/** The app's version and the account's bound devices, as the server knows them. */
class AboutActivity : MviActivity<AboutIntent, AboutViewState>() {
    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, AboutActivity::class.java))
        }
    }

    /**
     * Must be assigned before onCreate reaches the states subscription, or reading it throws.
     */
    lateinit var mViewModel: AboutViewModel

    override fun getLayoutId(): Int = R.layout.activity_about

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = StringUtil.getDisString("setting_about_us", this, R.string.setting_about_us)
        findViewById<TextView>(R.id.aboutVersion).text =
            getString(R.string.about_version, packageManager.getPackageInfo(packageName, 0).versionName)
        // States are subscribed before intents are fed, so a rendering subscriber is already in
        // place when the initial intent is processed.
        mViewModel.states().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe { render(it) }
        mViewModel.processIntents(intents())
    }

    // Never completes: a completed source would end the view model's intents for good.
    override fun intents(): Observable<AboutIntent> = Observable.never<AboutIntent>().startWith(AboutIntent.InitialIntent)

    override fun render(state: AboutViewState) {
        val event = state.uiEvent
        // Only InitialSuccess rebuilds the rows; any other event leaves them as they are.
        if (event is AboutViewState.AboutViewStateEvent.InitialSuccess) showDevices(event.resp)
        // A state without an error stops here; otherwise the toast shows the simple message when
        // there is one, else the error's text.
        val error = state.errors ?: return
        Toast.makeText(this, if (error is Errors.SimpleMessageError) error.simpleMessage else error.toString(), Toast.LENGTH_SHORT).show()
    }

    /** One row per bind: the name the user gave it (else the device's) and the device's MAC. */
    private fun showDevices(resp: GetDevAndBindResp) {
        val list = findViewById<LinearLayout>(R.id.aboutDevices)
        // Clears the earlier rows so a repeated success does not list devices twice.
        list.removeAllViews()
        for (bind in resp.binds) {
            // Pairs each bind with its device by id. With remark_name empty and a device named
            // "Rope", the row shows "Rope"; with no matching device, the name is empty and the
            // bind's own MAC is shown.
            val device = resp.devices.firstOrNull { it.id == bind.device_id }
            val row = TextView(this)
            row.text = getString(R.string.about_device_row, bind.remark_name.ifEmpty { device?.name ?: "" }, device?.mac ?: bind.mac)
            row.setPadding(32, 24, 32, 24)
            list.addView(row)
        }
        // With no binds, a single placeholder row says there are no devices.
        if (resp.binds.isEmpty()) list.addView(TextView(this).apply { setText(R.string.about_no_device); setPadding(32, 24, 32, 24) })
    }
}
