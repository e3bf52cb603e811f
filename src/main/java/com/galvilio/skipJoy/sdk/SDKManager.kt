package com.galvilio.skipJoy.sdk

import android.app.Application
import android.os.Handler
import android.os.Looper
import cn.galvilio.icdevicemanager.ICDeviceManager
import cn.galvilio.icdevicemanager.callback.ICDeviceManagerDelegate
import cn.galvilio.icdevicemanager.callback.ICScanDeviceDelegate
import cn.galvilio.icdevicemanager.model.data.ICSkipData
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.device.ICUserInfo
import cn.galvilio.icdevicemanager.model.other.ICConstant
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig
import com.galvilio.skipJoy.base.BaseApplication
import com.galvilio.skipJoy.entity.room.RoomDevice
import com.galvilio.skipJoy.entity.room.RoomUser
import com.galvilio.skipJoy.utils.GsonUtils
import com.galvilio.skipJoy.utils.LogUtil
import com.galvilio.skipJoy.utils.SpHelper
import com.galvilio.skipJoy.utils.TimeConverter

/**
 * The app's bridge to the device SDK.
 */
class SDKManager private constructor() {
    /** The server's map of device names to the names the app shows. */
    var deviceNameMap: Map<String, String> = emptyMap()
        private set

    fun initSDK(application: Application) {
        val config = ICDeviceManagerConfig()
        config.context = application
        ICDeviceManager.shared().setDelegate(deviceDelegate)
        ICDeviceManager.shared().initMgrWithConfig(config)
        LogUtil.log(TAG, "initSDK")
    }

    fun setDeviceNameMap(json: String) {
        @Suppress("UNCHECKED_CAST")
        deviceNameMap = GsonUtils.INSTANCE.fromJson(json, Map::class.java) as? Map<String, String> ?: emptyMap()
    }

    fun getDeviceMgl(): ICDeviceManager = ICDeviceManager.shared()

    fun stopSkip(mac: String) {
        if (mac.isNotEmpty()) {
            ICDeviceManager.shared().stopSkip(ICDevice(mac)) { LogUtil.log(TAG, "stopSkip $it") }
        }
    }

    private val initDelegates = mutableListOf<WLDMInitDelegate>()
    @Volatile
    private var scanDelegate: WLScanDelegate? = null

    fun addInitDelegate(delegate: WLDMInitDelegate) {
        if (!initDelegates.contains(delegate)) initDelegates.add(delegate)
    }

    fun removeInitDelegate(delegate: WLDMInitDelegate) {
        initDelegates.remove(delegate)
    }

    fun setScanDelegate(delegate: WLScanDelegate?) {
        scanDelegate = delegate
    }

    /** Connects the known ropes, each as soon as a scan finds it. */
    fun addDvs(macs: List<String>) {
        ICDeviceManager.shared().addDevices(macs.map { ICDevice(it) })
    }

    fun addSingleDev(mac: String) {
        addDvs(listOf(mac))
    }

    /** Disconnects a rope and stops reconnecting it. */
    fun removeDev(mac: String) {
        ICDeviceManager.shared().removeDevices(listOf(ICDevice(mac)))
    }

    /** Scans for ropes and hands each one found to the scan delegate. */
    fun startScan() {
        ICDeviceManager.shared().scanDevice(ICScanDeviceDelegate { info ->
            if (info.type == ICConstant.ICDeviceType.ICDeviceTypeSkip) {
                scanDelegate?.onScanResult(RoomDevice(name = info.name ?: "", mac = info.macAddr ?: "", rssi = info.rssi))
            }
        })
    }

    /** Ends the scan: its delegate gets no more results, not even those already on their way. */
    fun stopScan() {
        scanDelegate = null
        ICDeviceManager.shared().stopScan()
    }

    private val main = Handler(Looper.getMainLooper())

    /** Told, on the main thread, of each live reading (isStabilized false) and of each session's result. */
    var skipDataListener: ((ICSkipData) -> Unit)? = null

    /** Starts a session: free, timed (param seconds) or counted (param skips), for the saved user. */
    fun startSkip(mac: String, mode: ICConstant.ICSkipMode, param: Int) {
        GsonUtils.INSTANCE.fromJson(SpHelper.getUser(), RoomUser::class.java)?.let { user ->
            val info = ICUserInfo()
            info.weight = user.weight.toDouble()
            info.height = user.height
            info.age = TimeConverter.getAge(user.birthday)
            info.sex = if (user.sex == 1) ICConstant.ICSexType.ICSexTypeFemale else ICConstant.ICSexType.ICSexTypeMale
            ICDeviceManager.shared().updateUserInfo(info)
        }
        ICDeviceManager.shared().setSkipMode(ICDevice(mac), mode, param) { LogUtil.log(TAG, "startSkip $it") }
    }

    private val deviceDelegate = object : ICDeviceManagerDelegate {
        override fun onInitFinish(success: Boolean) {
            main.post { initDelegates.toList().forEach { it.onSDKInit(success, true) } }
        }

        override fun onDeviceConnectionChanged(device: ICDevice, state: ICConstant.ICDeviceConnectState) {
            main.post {
                val app = BaseApplication.INSTANCE
                if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                    app.mac = device.macAddr
                } else if (app.mac == device.macAddr) {
                    app.mac = ""
                }
            }
        }

        override fun onReceiveSkipData(device: ICDevice, data: ICSkipData) {
            main.post { skipDataListener?.invoke(data) }
        }
    }

    companion object {
        const val TAG = "SDKManager"

        val instance: SDKManager by lazy { SDKManager() }
    }
}
