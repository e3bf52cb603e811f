package com.galvilio.skipJoy.base

import android.app.Application
import com.tencent.mmkv.MMKV

class BaseApplication : Application() {
    /** The server's translations of the current language, by string resource name. */
    var translateMap: MutableMap<String, String> = HashMap()

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
        MMKV.initialize(this)
    }

    companion object {
        lateinit var INSTANCE: BaseApplication
    }
}
