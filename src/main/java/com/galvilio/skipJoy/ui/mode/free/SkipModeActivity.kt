/*
 * Runs one rope session and saves its result. onCreate picks the mode and setting from the launch
 * extras, and the mode buttons and parameter field let the user change them. Start hands mode and
 * setting to SDKManager with the rope's mac. Readings come back through onSkipData, registered as
 * SDKManager's skipDataListener: live readings only update the counters, while a stabilized one is
 * built into a RoomSkip and pushed through uploadIntent, alone or with the medal challenge. The
 * view model turns those intents into states, and render shows each result event as status text
 * and a toast.
 */
package com.galvilio.skipJoy.ui.mode.free

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import arch.mvi.core.base.view.screen.activity.MviActivity
import cn.galvilio.icdevicemanager.model.data.ICSkipData
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipMode
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.entity.MessageEvent
import com.galvilio.skipJoy.entity.MetalMsgResult
import com.galvilio.skipJoy.entity.room.RoomMetal
import com.galvilio.skipJoy.entity.room.RoomSkip
import com.galvilio.skipJoy.entity.room.SkipFreq
import com.galvilio.skipJoy.sdk.SDKManager
import com.galvilio.skipJoy.utils.GsonUtils
import com.galvilio.skipJoy.utils.SpHelper
import com.galvilio.skipJoy.utils.StringUtil
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus

/**
 * A skip session with the connected rope (extra "mac"): free, timed or counted. Type 9 is a medal
 * challenge (extra "Metal"), whose first condition sets the session; type 8 repeats the mode and
 * setting of the record in extra "RoomSkip". The result is saved and uploaded.
 */
class SkipModeActivity : MviActivity<SkipModeIntent, SkipModeViewState>() {
    companion object {
        /**
         * Starts the screen with the caller's intent as given, so the caller supplies the extras
         * onCreate reads: mac, type, and Metal or RoomSkip.
         */
        fun launch(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    lateinit var mViewModel: SkipModeViewModel

    /**
     * Carries finished sessions to the view model; intents() merges it into the intent stream.
     */
    private val uploadIntent = PublishSubject.create<SkipModeIntent>()

    private var mac = ""
    /**
     * Non-null only for a medal challenge (type 9); onSkipData then uploads the challenge with the
     * session, and render reads its adapterIndex.
     */
    private var metal: RoomMetal? = null
    /**
     * The mode sent on Start; it is free unless the launch extras or a mode button change it.
     */
    private var mode = ICSkipMode.ICSkipModeFreedom

    override fun getLayoutId(): Int = R.layout.activity_skip_mode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mac = intent.getStringExtra("mac") ?: ""
        val param = findViewById<EditText>(R.id.skipModeParam)
        // Only the first condition is used. A positive limit_time makes a timed session with
        // limit_time as the setting; otherwise it is a counted one with limit_count. For example,
        // limit_time 0 and limit_count 100 gives count mode with 100 in the field. The mode
        // buttons are hidden, so the challenge's mode can't be switched.
        if (intent.getIntExtra("type", 0) == 9) {
            metal = intent.getSerializableExtra("Metal") as RoomMetal
            val condition = metal!!.conditions.first()
            mode = if (condition.limit_time > 0) ICSkipMode.ICSkipModeTiming else ICSkipMode.ICSkipModeCount
            param.setText((if (condition.limit_time > 0) condition.limit_time else condition.limit_count).toString())
            findViewById<View>(R.id.skipModeModes).visibility = View.GONE
        } else {
            (intent.getParcelableExtra<RoomSkip>("RoomSkip"))?.let {
                // it.mode holds an ordinal as onSkipData stores it (data.mode.ordinal), so
                // values() maps it back to the enum; the old setting is prefilled.
                mode = ICSkipMode.values()[it.mode]
                param.setText(it.setting.toString())
            }
        }
        findViewById<View>(R.id.skipModeFree).setOnClickListener { mode = ICSkipMode.ICSkipModeFreedom }
        findViewById<View>(R.id.skipModeTiming).setOnClickListener { mode = ICSkipMode.ICSkipModeTiming }
        findViewById<View>(R.id.skipModeCounting).setOnClickListener { mode = ICSkipMode.ICSkipModeCount }
        findViewById<View>(R.id.skipModeStart).setOnClickListener {
            // The status text is cleared so the last result isn't shown during the new run; the
            // field is read at press time, and blank or non-numeric input is sent as 0.
            findViewById<TextView>(R.id.skipModeState).text = ""
            SDKManager.instance.startSkip(mac, mode, param.text.toString().toIntOrNull() ?: 0)
        }
        findViewById<View>(R.id.skipModeStop).setOnClickListener { SDKManager.instance.stopSkip(mac) }
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        // A bound reference, so onDestroy can compare it and tell whether the listener is still
        // this activity's.
        SDKManager.instance.skipDataListener = ::onSkipData
        mViewModel.states().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe { render(it) }
        mViewModel.processIntents(intents())
    }

    override fun onDestroy() {
        // Clears the listener only if it is still this instance's, so a listener another screen
        // has since registered is left in place.
        if (SDKManager.instance.skipDataListener == ::onSkipData) {
            SDKManager.instance.skipDataListener = null
        }
        super.onDestroy()
    }

    /**
     * Called for each reading from the rope. Every reading updates the counters, but only a
     * stabilized one becomes a saved record.
     */
    private fun onSkipData(data: ICSkipData) {
        findViewById<TextView>(R.id.skipModeCount).text = data.skip_count.toString()
        findViewById<TextView>(R.id.skipModeTime).text = data.elapsed_time.toString()
        if (!data.isStabilized) return
        val skip = RoomSkip()
        skip.uid = SpHelper.getUid()
        skip.suid = SpHelper.getMsuid()
        // Seconds since the epoch, truncated to Int; data_id instead uses the uid, "_" and the
        // current milliseconds.
        skip.measured_time = (System.currentTimeMillis() / 1000).toInt()
        skip.data_id = skip.uid + "_" + System.currentTimeMillis()
        skip.mac = mac
        skip.device_id = deviceId()
        skip.mode = data.mode.ordinal
        skip.setting = data.setting
        skip.skip_count = data.skip_count
        skip.elapsed_time = data.elapsed_time
        skip.avg_freq = data.avg_freq
        skip.fastest_freq = data.fastest_freq
        skip.calories_burned = data.calories_burned
        skip.fat_burn_efficiency = data.fat_burn_efficiency
        // A null freq list is stored as an empty list.
        skip.freqs = data.freqs?.map { SkipFreq(it.duration, it.skip_count) } ?: ArrayList()
        skip.synchronize = 1
        val challenge = metal
        if (challenge == null) {
            uploadIntent.onNext(SkipModeIntent.SkipDataIntentUpload(skip))
        } else {
            val condition = challenge.conditions.first()
            // Both limits must be reached, and a zero limit always passes. Example: with
            // limit_time 60 and limit_count 0, 80 jumps in 60 is met, and 80 jumps in 59 is not.
            // data_id ties the challenge to this record.
            val met = skip.skip_count >= condition.limit_count && skip.elapsed_time >= condition.limit_time
            challenge.iscomplete = if (met) 1 else 0
            challenge.data_id = skip.data_id
            uploadIntent.onNext(SkipModeIntent.SkipMetalUpload(challenge, skip))
        }
    }

    /** The server id of the rope, from the map saved when it was bound. */
    private fun deviceId(): String {
        // The saved JSON maps device id to mac, so the key whose value equals this mac is
        // returned; {"17":"AA"} with mac "AA" gives "17". No stored map or no match gives an empty
        // string.
        val json = SpHelper.INSTANCE.getMacMapJson()
        val map = if (json.isEmpty()) emptyMap<String, String>() else GsonUtils.getINSTANCE().fromJson(json, Map::class.java)
        return map.entries.firstOrNull { it.value == mac }?.key?.toString() ?: ""
    }

    /**
     * startWith puts InitialIntent ahead of any upload, so the view model sees it first.
     */
    override fun intents(): Observable<SkipModeIntent> =
        Observable.mergeArray(uploadIntent).startWith(SkipModeIntent.InitialIntent)

    override fun render(state: SkipModeViewState) {
        // A state without an event returns early and leaves the status text and toast untouched.
        val text = when (val event = state.uiEvent) {
            is SkipModeViewState.SkipModeViewStateEvent.SkipDataUpSuccess -> getString(R.string.skip_saved)
            is SkipModeViewState.SkipModeViewStateEvent.SkipDataUpFail -> getString(R.string.skip_saved_offline)
            is SkipModeViewState.SkipModeViewStateEvent.SkipMetalUpSuccess -> {
                // the medal wall marks the row it started the challenge from
                EventBus.getDefault().post(MessageEvent(29, MetalMsgResult(event.resp.code, metal!!.adapterIndex)))
                // A response code of 1 counts as an earned medal, and any other code shows the
                // failure text. Both upload-failure events show the skip_saved_offline text
                // instead.
                StringUtil.getDisString(
                    if (event.resp.code == 1) "toast_metal_success" else "toast_metal_failed", this,
                    if (event.resp.code == 1) R.string.toast_metal_success else R.string.toast_metal_failed
                )
            }
            is SkipModeViewState.SkipModeViewStateEvent.SkipMetalUpFail -> getString(R.string.skip_saved_offline)
            null -> return
        }
        findViewById<TextView>(R.id.skipModeState).text = text
        Toast.makeText(this, text, Toast.LENGTH_SHORT).apply { setGravity(Gravity.CENTER, 0, 0) }.show()
    }
}
