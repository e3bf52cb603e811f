/*
 * Lets the user pick an app language from a list and applies it by restarting the app. The
 * companion's launch opens the screen. onCreate sets up the toolbar and fills the list through
 * initAdapter. A tap on a different row stores the new language, moves the check mark, clears
 * cached translations, stops skipping on the current device and relaunches with the new locale.
 * DividerItemDecoration draws the line between rows.
 */
package com.galvilio.skipJoy.ui

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LanguageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.base.BaseApplication
import com.galvilio.skipJoy.entity.LanguageInfo
import com.galvilio.skipJoy.entity.MessageEvent
import com.galvilio.skipJoy.sdk.SDKManager
import com.galvilio.skipJoy.utils.DataUtil
import com.galvilio.skipJoy.utils.LocaleManagerMew
import com.galvilio.skipJoy.utils.LogUtil
import com.galvilio.skipJoy.utils.SpHelper
import com.galvilio.skipJoy.utils.StringUtil
import com.yanyusong.y_divideritemdecoration.Y_Divider
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration
import com.yanyusong.y_divideritemdecoration.Y_SideLine
import kotlinx.android.synthetic.main.activity_language.*
import org.greenrobot.eventbus.EventBus
import kotlin.system.exitProcess

class LanguageActivity : AppCompatActivity(), BaseQuickAdapter.OnItemClickListener {
    lateinit var mAdapter: LanguageAdapter

    companion object {
        fun launch(activity: FragmentActivity){
            var intent = Intent(activity,LanguageActivity::class.java)
            activity.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)
        back.setOnClickListener { finish() }
        // The title text comes from StringUtil under the "language" key, with R.string.language
        // passed alongside it.
        toolbar_title.text = StringUtil.getDisString("language",this,R.string.language)
        initAdapter()
    }

    private fun initAdapter() {
        // Only the first call creates the adapter, click listener and divider; a later call would
        // just swap in a fresh list, so decorations are not added twice.
        if (languageRcy.adapter == null){
            var langList = DataUtil.buildLanguageList()
            mAdapter = LanguageAdapter(langList)
            languageRcy.adapter = mAdapter
            mAdapter.setOnItemClickListener(this)
            languageRcy.addItemDecoration(DividerItemDecoration(this))
        } else {
            mAdapter.setNewData(DataUtil.buildLanguageList())
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        var languageInfo:LanguageInfo = mAdapter.getItem(position)!!
        // Tapping the language already in use does nothing, so no restart happens.
        if (languageInfo.isCurrent){
            return
        }
        LogUtil.log("LanguageActivity","列表点击$languageInfo")
        languageInfo.isCurrent = true
        // The adapter's preChoosePosition is taken as the row chosen before; it is unmarked, and
        // both rows are redrawn.
        var preInfo:LanguageInfo = mAdapter.getItem(mAdapter.preChoosePosition)!!
        preInfo.isCurrent = false
        mAdapter.notifyItemChanged(position)
        mAdapter.notifyItemChanged(mAdapter.preChoosePosition)
        // The choice is saved before the relaunch so that the new process can read it.
        SpHelper.putLanguage(languageInfo.lang)
        val local = LocaleManagerMew.getLocal(languageInfo.lang)
        LogUtil.log("LanguageActivity",local.country  + local.displayLanguage+ local.displayName )
        EventBus.getDefault().post(MessageEvent(34, false))
        // Clearing translateMap drops the cached strings of the old language.
        BaseApplication.INSTANCE.translateMap?.clear()
        SDKManager.instance.stopSkip(BaseApplication.INSTANCE.mac)
        SpHelper.changeLang(true)
        // The locale is applied first; relaunchApp(true) then restarts the app and kills the
        // current process, so no code after it runs.
        LanguageUtils.applyLanguage(local)
        AppUtils.relaunchApp(true)
    }

    private fun restartApp() {
        var intent = Intent(applicationContext, SplashActivity::class.java)
        var restartIntent =
            PendingIntent.getActivity(applicationContext, 23, intent, PendingIntent.FLAG_CANCEL_CURRENT)
        val mgr = applicationContext.getSystemService(ALARM_SERVICE) as AlarmManager
        mgr[AlarmManager.RTC, System.currentTimeMillis() + 100] = restartIntent
        exitProcess(0)
    }

    class DividerItemDecoration(val context:Context):Y_DividerItemDecoration(context) {
        /**
         * Of the four side lines, only the second is enabled, 0.5 wide and coloured with
         * gray_text; the other three have zero width, and every item gets the same divider.
         */
        override fun getDivider(itemPosition: Int): Y_Divider? {
            var clrRes = ContextCompat.getColor(context, R.color.gray_text)
            var div = Y_SideLine(true, clrRes, 0.5F, 0F, 0F)
            var nu = Y_SideLine(false, -10066330, 0F, 0F, 0F)

            return Y_Divider(nu,div,nu,nu);
        }

    }
}
