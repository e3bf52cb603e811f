package com.galvilio.skipJoy.base

import android.app.Application
import app.log.AppLogger
import com.galvilio.skipJoy.di.DaggerAppComponent
import com.galvilio.skipJoy.utils.SpHelper
import com.tencent.mmkv.MMKV
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import timber.log.Timber
import javax.inject.Inject

class BaseApplication : Application(), HasAndroidInjector {
    @Inject
    @JvmField
    var androidInjector: DispatchingAndroidInjector<Any>? = null

    /** The server's translations of the current language, by string resource name. */
    var translateMap: MutableMap<String, String> = HashMap()

    /** The MAC of the rope that is connected now, empty when none is. */
    var mac: String = ""

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
        MMKV.initialize(this)
        if (SpHelper.getLanguage().isEmpty()) {
            SpHelper.putLanguage("en")   // the language the request layer assumes when none is stored
        }
        DaggerAppComponent.factory().create(this).inject(this)
        if (SpHelper.getPrivacySign()) {
            initThirdPartLib()
        }
    }

    fun isConnect(): Boolean = mac.isNotEmpty()

    /** Starts the libraries that may run only once the user has agreed to the privacy policy. */
    fun initThirdPartLib() {
        if (Timber.forest().none { it is AppLogger }) {
            Timber.plant(AppLogger())
        }
    }

    override fun androidInjector(): AndroidInjector<Any>? = androidInjector

    companion object {
        lateinit var INSTANCE: BaseApplication
    }
}
