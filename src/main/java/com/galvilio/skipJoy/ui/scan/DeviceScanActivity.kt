/*
 * Lists the devices the SDK scan reports that are not yet bound, and binds the one tapped. Startup
 * sends InitialIntent. Only once its InitialSuccess delivers the bound MACs does the activity
 * register as the scan delegate and start scanning; results arriving earlier are dropped. A tapped
 * row stops the scan and pushes a DevBindIntent through bindIntent. DevBindSuccess then hands the
 * MAC to the SDK and closes the screen.
 */
package com.galvilio.skipJoy.ui.scan

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import arch.mvi.core.base.view.screen.activity.MviActivity
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.entity.Errors
import com.galvilio.skipJoy.entity.MessageEvent
import com.galvilio.skipJoy.entity.room.RoomDevice
import com.galvilio.skipJoy.sdk.SDKManager
import com.galvilio.skipJoy.sdk.WLScanDelegate
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus

/**
 * Scans for ropes and lists the ones not bound yet; a tap binds the rope on the server, stores it
 * and connects it.
 */
class DeviceScanActivity : MviActivity<DeviceScanIntent, DeviceScanViewState>(), WLScanDelegate {
    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, DeviceScanActivity::class.java))
        }
    }

    /**
     * Must be assigned before onCreate subscribes to it; reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: DeviceScanViewModel

    private val bindIntent = PublishSubject.create<DeviceScanIntent>()

    /** The bound MACs; null until they are read. */
    private var boundMacs: List<String>? = null

    /**
     * Devices already shown, keyed by MAC, so a device the scan reports again gets no second row.
     */
    private val found = LinkedHashMap<String, RoomDevice>()

    override fun getLayoutId(): Int = R.layout.activity_device_scan

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        // States are observed before intents are fed in. The view model replays only its latest
        // state, which after an event is the copy with the event cleared, so a later subscriber
        // would miss InitialSuccess.
        mViewModel.states().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe { render(it) }
        mViewModel.processIntents(intents())
    }

    override fun onDestroy() {
        // Stopping the scan and clearing the delegate before super detaches this activity from the
        // SDK.
        SDKManager.instance.stopScan()
        SDKManager.instance.setScanDelegate(null)
        super.onDestroy()
    }

    override fun onScanResult(scanResult: RoomDevice) {
        runOnUiThread {
            // Results are ignored until the bound MACs have been read. A MAC that is bound or
            // already listed is skipped on the next line.
            val bound = boundMacs ?: return@runOnUiThread
            if (bound.contains(scanResult.mac) || found.containsKey(scanResult.mac)) return@runOnUiThread
            found[scanResult.mac] = scanResult
            val row = TextView(this)
            row.text = getString(R.string.scan_row, scanResult.name, scanResult.mac)
            row.setPadding(32, 32, 32, 32)
            row.setOnClickListener {
                // The scan stops before binding, so no rows are added while the bind runs.
                SDKManager.instance.stopScan()
                bindIntent.onNext(DeviceScanIntent.DevBindIntent(scanResult))
            }
            findViewById<LinearLayout>(R.id.scanList).addView(row)
        }
    }

    /**
     * startWith puts InitialIntent first on every subscription to intents, so the bound MACs are
     * always requested before any bind.
     */
    override fun intents(): Observable<DeviceScanIntent> =
        Observable.mergeArray(bindIntent).startWith(DeviceScanIntent.InitialIntent)

    override fun render(state: DeviceScanViewState) {
        when (val event = state.uiEvent) {
            is DeviceScanViewState.DeviceScanViewStateEvent.InitialSuccess -> {
                boundMacs = event.macs
                SDKManager.instance.setScanDelegate(this)
                SDKManager.instance.startScan()
            }
            is DeviceScanViewState.DeviceScanViewStateEvent.DevBindSuccess -> {
                EventBus.getDefault().post(MessageEvent(24, -1))
                SDKManager.instance.addSingleDev(event.bind.mac)
                finish()
            }
            null -> {}
        }
        (state.errors as? Errors.SimpleMessageError)?.let {
            // Only a SimpleMessageError is toasted; other errors in the state are not shown.
            Toast.makeText(this, it.simpleMessage, Toast.LENGTH_SHORT).apply { setGravity(Gravity.CENTER, 0, 0) }.show()
        }
    }
}
