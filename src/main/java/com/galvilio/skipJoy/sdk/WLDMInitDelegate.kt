package com.galvilio.skipJoy.sdk

/** Told when the device SDK has started. */
interface WLDMInitDelegate {
    fun onSDKInit(success: Boolean, needScan: Boolean)
}
