package com.galvilio.skipJoy.sdk

import android.app.Application
import cn.galvilio.icdevicemanager.ICDeviceManager
import cn.galvilio.icdevicemanager.callback.ICScanDeviceDelegate
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig
import com.galvilio.skipJoy.entity.room.RoomDevice
import com.galvilio.skipJoy.utils.GsonUtils
import com.galvilio.skipJoy.utils.LogUtil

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
            scanDelegate?.onScanResult(RoomDevice(name = info.name ?: "", mac = info.macAddr ?: "", rssi = info.rssi))
        })
    }

    fun stopScan() {
        ICDeviceManager.shared().stopScan()
    }

    companion object {
        const val TAG = "SDKManager"

        val instance: SDKManager by lazy { SDKManager() }
    }
}
