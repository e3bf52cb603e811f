/*
 * Hosts the app's three bottom tabs in a pager and connects the device SDK's discovery to an MVI
 * view model. When the view is created it registers for bus events, builds the pager, and links
 * the bottom bar and pager to each other. It then subscribes to view model states and registers as
 * the SDK's init and scan delegate before adding stored devices or starting a scan. Scan results
 * and bus events feed two subjects that become the view model's intent stream, and rendered states
 * post follow-up bus events. onDestroyView undoes the bus registration, stops scanning and removes
 * the init delegate.
 */
package com.galvilio.skipJoy.ui.tab

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.github.mvi.architecture.core.base.view.BaseFragment as BaseMviFragment
import timber.log.Timber

import android.Manifest
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.base.SimpleViewPagerAdapter
import com.galvilio.skipJoy.entity.MessageEvent
import com.galvilio.skipJoy.entity.room.RoomDevice
import com.galvilio.skipJoy.sdk.SDKManager
import com.galvilio.skipJoy.sdk.WLDMInitDelegate
import com.galvilio.skipJoy.sdk.WLScanDelegate
import com.galvilio.skipJoy.ui.MainActivity
import com.galvilio.skipJoy.ui.login.LoginActivity
import com.galvilio.skipJoy.ui.tab.chart.ChartFragment
import com.galvilio.skipJoy.ui.tab.main.MeasureFragment
import com.galvilio.skipJoy.ui.tab.mine.MineFragment
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrLocalDataSource
import com.galvilio.skipJoy.ui.widget.NoScrollVp
import com.galvilio.skipJoy.utils.GsonUtils
import com.galvilio.skipJoy.utils.LogUtil
import com.galvilio.skipJoy.utils.SpHelper
import com.galvilio.skipJoy.utils.StringUtil
import com.galvilio.skipJoy.utils.SysytemUtil
import com.galvilio.skipJoy.utils.toast
import com.jakewharton.rxbinding3.material.itemSelections
import com.jakewharton.rxbinding3.viewpager.pageSelections
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog
import com.uber.autodispose.AutoDispose

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.EasyPermissions

class ContainerFragment : BaseMviFragment<ContainerIntent, ContainerViewState>(), WLScanDelegate, WLDMInitDelegate {

    /**
     * Read in binds during onViewCreated, so it must be assigned before the view is created;
     * reading it unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel:ContainerViewModel

    /**
     * Carries one bind request for each scanned device whose MAC is not already stored; merged
     * into intents().
     */
    private val devBindPublisher = PublishSubject.create<ContainerIntent.DevBindIntent>()

    /**
     * Emits translation download requests, either from bus code 223 or from InitialSuccess when a
     * download is flagged and a URL is stored.
     */
    private val downLoadTranslate = PublishSubject.create<ContainerIntent.DownLoadIntent>()

    /**
     * Relabels the bar, then wires bar taps to the pager, pager changes back to the bar, and view
     * model states to render. Every subscription goes through AutoDispose on the fragment's scope
     * provider, so it ends with that scope. States are subscribed before intents are handed over,
     * so a subscriber is already in place when the initial intent is processed.
     */
    private fun binds() {

        // The titles use menu indexes 0 to 2, so the menu needs at least three items in the same
        // order as the pager pages.
        if( view?.findViewById<BottomNavigationView>(R.id.mBottomNavigation) !=null ) {
            val string1 = StringUtil.getDisString("home_key",context!!,R.string.home_key);
            val string2 = StringUtil.getDisString("data",context!!,R.string.data);
            val string3 = StringUtil.getDisString("mine",context!!,R.string.mine);
            view!!.findViewById<BottomNavigationView>(R.id.mBottomNavigation).menu.getItem(0).setTitle(string1);
            view!!.findViewById<BottomNavigationView>(R.id.mBottomNavigation).menu.getItem(1).setTitle(string2);
            view!!.findViewById<BottomNavigationView>(R.id.mBottomNavigation).menu.getItem(2).setTitle(string3);
        }
        requireView().findViewById<BottomNavigationView>(R.id.mBottomNavigation)
            .itemSelections()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(
                { menuItem -> onBottomNavigationSelectChanged(menuItem) }
            )
        // RxBinding emits the current page on subscribe, so the bar is synced to page 0 as soon as
        // this runs.
        requireView().findViewById<NoScrollVp>(R.id.mViewPager)
            .pageSelections()
            .map { e -> e }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(
                {i -> onPageSelectChangedPort(i) }
            )

        mViewModel
            .states()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(
                { viewState -> render(viewState) }
            )
        mViewModel.processIntents(intents())
    }

    /**
     * An empty log path from the SDK leaves logging untouched. Otherwise an Xlog appender is
     * opened under "<path>/AndroidMap" with the prefix "android_skipJoy", console output is turned
     * off, the path is stored, and Log calls are routed to Xlog. It can run both from onSDKInit
     * and from bus code 18.
     */
    private fun initXlog() {
        val path: String = SDKManager.instance.getDeviceMgl().logPath
        LogUtil.log(className, "initXlog$path")
        if (!StringUtils.isEmpty(path)) {
            LogUtil.log(className, "initXlog  $path")
            Log.i("sdk日记路径  " , path)
            Timber.d("sdk日记路径  $path")
            Xlog.appenderOpen(2, 0, "$path/AndroidMap",path, "android_skipJoy", "")
            Xlog.setConsoleLogOpen(false)
            SpHelper.putXLogPath(path)
            Log.setLogImp(Xlog())
        }
    }

    /**
     * The stored MAC list is a JSON array string. If it parses to at least one entry and a user id
     * is stored, those devices are handed to the SDK. An empty string, an empty array or a missing
     * user id starts a scan instead.
     */
    private fun addOrScanDev() {
        LogUtil.log(className, " addOrScanDev 去扫描")
        val dmMacList = SpHelper.getMacList()
        val dvsList =
            if (dmMacList.isNotEmpty()) GsonUtils.getINSTANCE().fromJson(dmMacList, List::class.java) as MutableList<String> else ArrayList()
        if (dvsList.size > 0 && SpHelper.getUid()
                .isNotEmpty()
        ) {
            LogUtil.log(className, "onViewCreated  has log ")
            SDKManager.instance.addDvs(dvsList)
        }else {
            LogUtil.log(className, " 去扫描")
            SDKManager.instance.startScan()
        }
    }

    private fun initViewPager() {
        // The page order must match the menu order and the indexes chosen in
        // onBottomNavigationSelectChanged.
        val fragmentList = listOf(MeasureFragment(),ChartFragment(),MineFragment())
        view!!.findViewById<NoScrollVp>(R.id.mViewPager).adapter = SimpleViewPagerAdapter(childFragmentManager, fragmentList)
        view!!.findViewById<NoScrollVp>(R.id.mViewPager).currentItem = 0
        // A limit of 2 keeps both other pages alive beside the current one, so all three fragments
        // stay created while switching tabs.
        view!!.findViewById<NoScrollVp>(R.id.mViewPager).offscreenPageLimit = 2
    }

    /**
     * 底部菜单选中  viewPager 页面切换
     */
    private fun onBottomNavigationSelectChanged(menuItem: MenuItem) {
        val index: Int
        val vp = view?.findViewById<NoScrollVp>(R.id.mViewPager)

        // Each menu id picks a page index and a status bar color; any other id throws
        // IllegalArgumentException. The casts require the host activity to be MainActivity.
        when (menuItem.itemId) {
            R.id.nav_home -> {
                index = 0
                SysytemUtil.setStatusBarColor(activity as MainActivity, R.color.main_bg_color)
            }
            R.id.nav_repos -> {
                index = 1
                SysytemUtil.setStatusBarColor(activity as MainActivity, R.color.white)
            }
            R.id.nav_profile -> {
                index = 2
                SysytemUtil.setStatusBarColor(activity as MainActivity,R.color.gray_mine_bg)
            }
            else -> throw IllegalArgumentException("Wrong menuItem param.")
        }
        // Requires the view to still exist, because the non-null assertion throws otherwise.
        vp!!.setCurrentItem(index)
    }

    private fun onPageSelectChangedPort(selectedPosition: Int) {
        // Only items 0 through the selected position are visited: the selected one is checked and
        // earlier ones unchecked. For example, position 1 unchecks item 0, checks item 1 and
        // leaves item 2 as it is. Nothing changes while the bar is not visible.
        for (i in 0..selectedPosition) {
            if (view!!.findViewById<BottomNavigationView>(R.id.mBottomNavigation).visibility == View.VISIBLE) {
                view!!.findViewById<BottomNavigationView>(R.id.mBottomNavigation).menu.getItem(i).isChecked =
                    selectedPosition == i
            }
        }
    }

    //===============================       event       ============================================

    // 41: add known devices or scan, 30: back to the first page, 18: open xlog, 223: download translation
    // 23: the login expired (signed out as the mine tab's log out does, then the login screen)
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        val code = ev.code
        when (code) {
            41 -> {
                addOrScanDev()
            }
            30 -> {
                // If the pager was not already on page 0, moving it also reaches
                // onPageSelectChangedPort through the pageSelections subscription.
                onPageSelectChangedPort(0)
                view!!.findViewById<NoScrollVp>(R.id.mViewPager).currentItem = 0
            }
            18 -> {
                LogUtil.log(className, "EventInitXlog ")
                initXlog()
            }
            223 -> {
                LogUtil.log(className, "DownLoadIntent ")
                // The intent reaches the view model through the merged stream built in intents().
                downLoadTranslate.onNext(ContainerIntent.DownLoadIntent)
            }
            23 -> {
                // Acts only while a user id is stored; with none stored, the event is ignored.
                if (SpHelper.getUid().isNotEmpty()) {
                    AccountMgrLocalDataSource(null, null).clearPrefsUser()
                    StringUtil.getDisString("err_token_invalid", context!!, R.string.err_token_invalid).toast()
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    activity?.finish()
                }
            }
            else -> {

            }
        }
    }


    /**
     * The permission check runs once, when intents() is called from binds, because startWith's
     * argument is built eagerly. InitialIntent is therefore always the first intent the view model
     * receives, ahead of any bind or download request.
     */
    override fun intents(): Observable<ContainerIntent> {
        return Observable.mergeArray(
            devBindPublisher,
            downLoadTranslate
        )
            .startWith(
                ContainerIntent.InitialIntent(
                    EasyPermissions.hasPermissions(
                        context!!,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
            )

    }

    //===============================        Override         ===================================

    override val layoutId: Int = R.layout.fragment_main

    /**
     * Unregisters from the bus only if registered, matching the guarded registration in
     * onViewCreated.
     */
    override fun onDestroyView() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
        SDKManager.instance.stopScan()
        SDKManager.instance.removeInitDelegate(this)
        LogUtil.log(this.javaClass.name, "onDestroyView")
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.log(this.javaClass.name, "onResume")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogUtil.log(className, "onViewCreated ")
        // EventBus throws if the same subscriber registers twice, and the view can be re-created
        // on the same fragment instance.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }

        // The pager is built before binds so the first page-selection emission sees the adapter
        // with page 0 selected.
        initViewPager()
        binds()

        // Delegates are registered before addOrScanDev so that onScanResult receives the results
        // of a scan it starts.
        SDKManager.instance.addInitDelegate(this)
        SDKManager.instance.setScanDelegate(this)

        addOrScanDev()
    }

    override fun render(state: ContainerViewState) {
        // Only the three handled events have an effect; any other uiEvent is ignored.
        when (state.uiEvent) {

            is ContainerViewState.ContainerViewStateEvent.DevBindSuccess ->{
                LogUtil.log(className, "DevBindSuccess")
                // A bind is followed up only while a user id is stored: event 24 is posted and the
                // bound device's MAC is added to the SDK.
                if (SpHelper.getUid().isNotEmpty()) {
                    LogUtil.log(className, "主页DevBindSuccess")
                    EventBus.getDefault().post(MessageEvent(24, -1))
                    SDKManager.instance.addSingleDev(state.uiEvent.resp.mac)
                }
            }
            is ContainerViewState.ContainerViewStateEvent.DownLoadSuccess ->{
                LogUtil.log(className, "DownLoadSuccess")
                // Only response code 0 counts as success. It posts event 42 and clears the
                // need-download flag, so a later InitialSuccess will not request the download
                // again.
                if (state.uiEvent.resp.code == 0) {
                    EventBus.getDefault().post(MessageEvent(42, -1))
                    SpHelper.putNeedDownLoad(false)
                    LogUtil.log(className, "DownLoadSuccess")
                }else {
                    LogUtil.log(className, "DownLoadFail")
                }
            }
            is ContainerViewState.ContainerViewStateEvent.InitialSuccess ->{

                LogUtil.log(className, "InitialSuccess code" + state.uiEvent.resp.code)
                // Repeats the bar relabeling from binds, so the titles refresh once the initial
                // intent has a response.
                if( view?.findViewById<BottomNavigationView>(R.id.mBottomNavigation) !=null ) {
                    val string1 = StringUtil.getDisString("home_key",context!!,R.string.home_key);
                    val string2 = StringUtil.getDisString("data",context!!,R.string.data);
                    val string3 = StringUtil.getDisString("mine",context!!,R.string.mine);
                    view!!.findViewById<BottomNavigationView>(R.id.mBottomNavigation).menu.getItem(0).setTitle(string1);
                    view!!.findViewById<BottomNavigationView>(R.id.mBottomNavigation).menu.getItem(1).setTitle(string2);
                    view!!.findViewById<BottomNavigationView>(R.id.mBottomNavigation).menu.getItem(2).setTitle(string3);
                }
                if (state.uiEvent.resp.code == 882) {
                    LogUtil.log(className, "去通知新勋章页面刷新")
                }

                // A download is requested only when the flag is set and a non-empty URL is stored.
                if (SpHelper.getNeedDownLoad()) {
                    LogUtil.log(className, "需要下载翻译")
                    if (SpHelper.getDownLoadUrl().isNotEmpty()){
                        LogUtil.log(className, "DownLoadIntent ")
                        downLoadTranslate.onNext(ContainerIntent.DownLoadIntent)
                    }
                }
            }
            else -> {
                // no-op
            }
        }
    }

    //===============================        WL SDK         ===================================

    override fun onSDKInit(success: Boolean, needScan: Boolean) {
        LogUtil.log(className, " onSDKInit $success needScan  $needScan")
        // On failure nothing happens, and needScan is only logged.
        if (success) {
            LogUtil.log(className, "onSDKInit$success")
            initXlog()
            addOrScanDev()
        }
    }

    override fun onScanResult(scanResult: RoomDevice) {
        LogUtil.log("tabFrag", "onScanResult $scanResult")
        val dmMacList = SpHelper.getMacList()
        LogUtil.log("onScanResult", dmMacList)
        // A device whose MAC is already stored returns early; with stored X, a result for X is
        // ignored while a result for Y goes on to be bound.
        if (dmMacList.isNotEmpty()) {
            val dvsList = GsonUtils.getINSTANCE().fromJson(dmMacList, List::class.java) as MutableList<String>
            if (dvsList.isNotEmpty() && dvsList.contains(scanResult.mac)) {
                return
            }
        }
        // Scanning stops at the first new device, so each scan session yields at most one bind
        // intent.
        SDKManager.instance.stopScan()
        devBindPublisher.onNext(ContainerIntent.DevBindIntent(scanResult))
    }




    companion object {

        fun instance(): ContainerFragment {
            return ContainerFragment()
        }
    }
}
