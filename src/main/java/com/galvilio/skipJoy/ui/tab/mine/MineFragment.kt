/*
 * Shows the "mine" tab as one multi-type list: a user header, the bound devices and the menu rows,
 * with only the first two devices listed until the expand row is tapped. Logout, device delete and
 * device rename taps are pushed into PublishSubjects. intents() merges these behind an initial
 * intent for mViewModel, and each emitted MineViewState goes through render(). curPosition,
 * devList and the adapter's isExp and devSize flags link the device rows to those results.
 * EventBus, registered in onViewCreated and unregistered in onDestroyView, tells the fragment to
 * refresh the header or redraw the list.
 */
package com.galvilio.skipJoy.ui.tab.mine

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.input
import com.blankj.utilcode.util.ActivityUtils as ActivityStack
import com.github.mvi.architecture.core.base.view.BaseFragment as BaseMviFragment
import com.uber.autodispose.AutoDispose
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.base.BaseApplication
import com.galvilio.skipJoy.entity.Errors
import com.galvilio.skipJoy.entity.MessageEvent
import com.galvilio.skipJoy.entity.SystemMenu
import com.galvilio.skipJoy.entity.room.RoomAccount
import com.galvilio.skipJoy.entity.room.RoomBind
import com.galvilio.skipJoy.entity.room.RoomUser
import com.galvilio.skipJoy.sdk.SDKManager
import com.galvilio.skipJoy.ui.LanguageActivity
import com.galvilio.skipJoy.ui.MainActivity
import com.galvilio.skipJoy.ui.SplashActivity
import com.galvilio.skipJoy.ui.WebViewActivity
import com.galvilio.skipJoy.ui.about.AboutActivity
import com.galvilio.skipJoy.ui.del.AccountDelActivity
import com.galvilio.skipJoy.ui.feedback.FeedBackActivity
import com.galvilio.skipJoy.ui.modify.PswModifyActivity
import com.galvilio.skipJoy.ui.scan.DeviceScanActivity
import com.galvilio.skipJoy.ui.tab.mine.MineViewState.MineViewStateEvent
import com.galvilio.skipJoy.ui.tab.mine.MineViewState.MineViewStateEvent.DelBindSuccess
import com.galvilio.skipJoy.ui.tab.mine.MineViewState.MineViewStateEvent.LoginOutSuccess
import com.galvilio.skipJoy.ui.tab.mine.MineViewState.MineViewStateEvent.ModifySuccess
import com.galvilio.skipJoy.ui.userinfo.DeviceHelperActivity
import com.galvilio.skipJoy.ui.userinfo.UserInfoActivity
import com.galvilio.skipJoy.utils.DataUtil
import com.galvilio.skipJoy.utils.GsonUtils
import com.galvilio.skipJoy.utils.LogUtil
import com.galvilio.skipJoy.utils.SpHelper
import com.galvilio.skipJoy.utils.StringUtil
import com.galvilio.skipJoy.utils.SysytemUtil
import com.galvilio.skipJoy.utils.ViewHelper
import com.galvilio.skipJoy.utils.permission.ICAPermissionRequest
import com.galvilio.skipJoy.utils.toJson
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * MVI fragment typed by MineIntent and MineViewState; binds() needs mViewModel and the inflated
 * view, and render() and onMessageEvent() need the adapter that binds() creates.
 */
class MineFragment : BaseMviFragment<MineIntent, MineViewState>() {

    override val layoutId: Int
        get() = R.layout.fragment_mine

    companion object {
        /**
         * Builds a fragment with no arguments; all data comes later from the view model and
         * SpHelper.
         */
        fun instance(): MineFragment {
            return MineFragment()
        }
    }

    /**
     * Must be assigned before onViewCreated runs binds(), which calls states() and
     * processIntents() on it; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: MineViewModel

    private var isGoingGpsSetting = false

    // 退出登录意图注入
    private val logOutIntent = PublishSubject.create<MineIntent.LoginOutIntent>()

    // 设备删除意图注入
    private val devDelIntent = PublishSubject.create<MineIntent.DeviceDelIntent>()

    // 设备名称修改意图注入
    private val modifyNameIntentPublisher = PublishSubject.create<MineIntent.ModifyNameIntent>()


    /**
     * Created only in binds(); if binds() returns early because the recycler is missing, any later
     * use in render() or onMessageEvent() throws.
     */
    private lateinit var adapter: MineAdapter
    var user: RoomUser? = null
    /**
     * Full bound-device list from the last InitialSuccess; expand and collapse use its size to
     * decide which rows beyond the first two to add or remove.
     */
    var devList: List<RoomBind>? = null


    /**
     * Set to true just before a rename or delete intent is sent.
     */
    private var isDisbandInitialCallback = false


    /**
     * Adapter position of the device row last tapped for rename or delete, -1 until then; render()
     * reads it when DelBindSuccess or ModifySuccess arrives, so the row must still sit at that
     * position.
     */
    private var curPosition = -1;

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws when an already registered subscriber registers again, so the check
        // keeps a recreated view from failing here.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        binds()
        initViewPager()
    }

    override fun setMenuVisibility(menuVisibility: Boolean) {
        super.setMenuVisibility(menuVisibility)

    }

    private fun initViewPager() {

    }


    //修改名称
    private fun showModifyDialog(index: Int) {

        // Each label is looked up by key through StringUtil.getDisString, with the string resource
        // passed as the fallback.
        val dialogTips = StringUtil.getDisString("edit_device_name", context!!, R.string.edit_device_name)
        val submitStr = StringUtil.getDisString("submit", context!!, R.string.submit)
        val cancelStr = StringUtil.getDisString("cancel", context!!, R.string.cancel)


        // Only called from type 9 rows, whose items are RoomBind.
        val bind = (adapter.getItem(index) as RoomBind)

        val dialog =
            MaterialDialog(context!!, ModalDialog).apply {
                input()
                title(R.string.edit_device_name, dialogTips)
                positiveButton(R.string.submit, submitStr) {
                    isDisbandInitialCallback = true
                    val newName = getInputField().text.toString().trim()
                    // The length rule of 2 to 10 is checked on the trimmed text. Returning here
                    // shows the toast and sends no rename intent.
                    if (newName.length < 2 || newName.length > 10) {
                        val txt3 =
                            Toast.makeText(
                                BaseApplication.INSTANCE,
                                StringUtil.getDisString("alert_tips5", this.context, R.string.alert_tips5),
                                Toast.LENGTH_SHORT
                            )
                        txt3.setGravity(Gravity.CENTER, 0, 0)
                        txt3.show()
                        return@positiveButton
                    }

                    // The new name is written into the adapter's item before the server answers,
                    // so ModifySuccess only has to redraw the row at curPosition.
                    bind.remark_name = newName
                    // The input is read and trimmed again, so uName equals newName; device_id is
                    // passed as the second intent argument.
                    val tx = getInputField().text.toString()
                    val uName = tx.trim()
                    val macAddress = bind.device_id
                    modifyNameIntentPublisher.onNext(MineIntent.ModifyNameIntent(uName, macAddress))


                }
                // Cancel only closes the dialog and sends nothing.
                negativeButton(R.string.cancel, cancelStr)
                show()
            }


    }

    private fun binds() {
        // Without the recycler, adapter stays uninitialized and no state subscription or intents
        // are set up.
        if (view?.findViewById<View>(R.id.mine_rcy) == null) return
        val menuList = DataUtil.getMineMenu(context!!)
        adapter = MineAdapter(menuList)
        // The header user comes from the JSON cached by SpHelper; if parsing yields null, the
        // adapter's user is left unset.
        val cacheUser = SpHelper.getUser()
        val obj = GsonUtils.INSTANCE.fromJson(cacheUser, RoomUser::class.java)
        if (obj != null) {
            adapter.user = obj
        }
        requireView().findViewById<RecyclerView>(R.id.mine_rcy).adapter = adapter

        // Clicks are sorted by the row's view type, then by which child view was tapped.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->

            when (baseQuickAdapter.getItemViewType(i)) {
                //user Info
                7 -> {
                    // User info gets type 4 plus the user and account parsed from their cached
                    // JSON at click time, so recent SpHelper writes are included.
                    val it = Intent(activity!!, UserInfoActivity::class.java)
                    it.putExtra("type", 4)
                    val cacheUser = SpHelper.getUser()
                    it.putExtra(
                        "i_user",
                        GsonUtils.INSTANCE.fromJson(cacheUser, RoomUser::class.java)
                    )
                    val account = SpHelper.getAccount()
                    it.putExtra("valueAccount", GsonUtils.INSTANCE.fromJson(account, RoomAccount::class.java))
                    UserInfoActivity.launch(activity!!, it)
                }
                //设备列表展开
                16 -> {
                    val textExp = view as AppCompatTextView

                    // Expanded or collapsed is read from the button's localized label, so the
                    // label and adapter.isExp must change together.
                    if (textExp.text == StringUtil.getDisString("expand_more", context!!, R.string.expand_more)) {
                        adapter.isExp = true
                        devList?.let {
                            // Device rows start at position 2, so the first two occupy 2 and 3,
                            // and the rest go in at 4; with 5 devices, subList(2, 5) adds 3 rows
                            // at 4.
                            if (it.size > 2) {
                                val subList = it.subList(2, it.size)
                                adapter.addData(4, subList)
                            }
                        }
                        textExp.text = StringUtil.getDisString("click_collapse", context!!, R.string.click_collapse)
                        textExp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_exp_up, 0)

                    } else {
                        adapter.isExp = false
                        devList?.let {
                            // Collapsing removes position 4 size-2 times, and only while that row
                            // is a device; with 5 devices pos is 3, so three removals at position
                            // 4 leave the first two.
                            val pos = it.size - 2
                            if (pos > 0) {
                                for (i in 1..pos) {
                                    val iEntity = adapter.getItem(4) as MultiItemEntity?
                                    if (iEntity != null && iEntity.itemType == 9) {
                                        adapter.remove(4)
                                    }

                                }
                            }
                        }

                        textExp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_exp_down, 0)
                        textExp.text = StringUtil.getDisString("expand_more", context!!, R.string.expand_more)


                    }


                }
                //设备删除
                9 -> {
                    // The position is recorded before either action so render() can find the row
                    // when the result comes back.
                    curPosition = i
                    if (view.id == R.id.edit_device_name) {

                        showModifyDialog(i)
                    } else if (view.id == R.id.btnDelete) {

                        isDisbandInitialCallback = true
                        val bind = baseQuickAdapter.getItem(i) as RoomBind

                        LogUtil.log(getClassName(), "删除的id" + bind.device_id)

                        // The whole bind is sent; the SDK and stored-mac cleanup happens later in
                        // render() on DelBindSuccess.
                        devDelIntent.onNext(MineIntent.DeviceDelIntent(bind))


                    }

                }
                //添加设备
                8, 20 -> {
                    // Type 20 is the "no device" placeholder that initAdapter inserts, so it and
                    // the add row both lead to the permission check.
                    checkHasPermission()
                }
                18 -> {
                    // Menu rows are dispatched by SystemMenu.id; an id not listed here does
                    // nothing.
                    val menu = baseQuickAdapter.getItem(i) as SystemMenu

                    when (menu.id) {
                        3 -> {
                            val it = Intent(activity!!, UserInfoActivity::class.java)
                            it.putExtra("type", 4)
                            val cacheUser = SpHelper.getUser()
                            it.putExtra(
                                "i_user",
                                GsonUtils.INSTANCE.fromJson(cacheUser, RoomUser::class.java)
                            )
                            val account = SpHelper.getAccount()
                            it.putExtra("valueAccount", GsonUtils.INSTANCE.fromJson(account, RoomAccount::class.java))
                            UserInfoActivity.launch(activity!!, it)
                        }
                        4 -> {
                            PswModifyActivity.launch(activity!!)
                        }

                        5 -> {
                            AccountDelActivity.launch(activity!!)
                        }
                        6 -> {
                            // The web screen gets the page address under "value" and a localized
                            // title under "title".
                            val it = Intent(activity, WebViewActivity::class.java)
                            it.putExtra("value", "https://online.service.example:/app/privacy")
                            it.putExtra("title", StringUtil.getDisString("privacy_agreement_x", context!!, R.string.privacy_agreement))
                            WebViewActivity.launch(activity!!, it)
                        }

                        7 -> {
                            LanguageActivity.launch(activity!!)
                        }
                        //用户反馈
                        8 -> {
                            FeedBackActivity.Companion.launch(activity!!)
                        }
                        //关于
                        9 -> {
                            AboutActivity.launch(activity!!)
                        }
                        //常见问题
                        10 -> {
                            val it = Intent(activity, WebViewActivity::class.java)
                            it.putExtra("value", "https://online.service.example:/app/faq")
                            it.putExtra("title", StringUtil.getDisString("look_faq", context!!, R.string.look_faq))
                            WebViewActivity.launch(activity!!, it)

                        }
                        11 -> {
                            val intent = Intent(activity!!, DeviceHelperActivity::class.java)
                            DeviceHelperActivity.launch(activity!!, intent)
                        }
                        12 -> {
                            val it = Intent(activity, WebViewActivity::class.java)
                            it.putExtra("value", "https://online.service.example:/app/agreement")
                            it.putExtra("title", StringUtil.getDisString("user_agreement_x", context!!, R.string.user_agreement))
                            WebViewActivity.launch(activity!!, it)
                        }
                    }

                }
                //退出
                19 -> {

                    // The logout intent carries no data; LoginOutSuccess in render() does the
                    // navigation.
                    logOutIntent.onNext(MineIntent.LoginOutIntent)

                }
            }

        }

        // The subscription is tied to scopeProvider through AutoDispose and is made before
        // processIntents gets the intents, so render is already listening when InitialIntent is
        // handled.
        mViewModel.states().`as`(AutoDispose.autoDisposable<MineViewState>(scopeProvider))
            .subscribe(Consumer {
                render(it)
            })

        mViewModel.processIntents(intents())

    }

    /**
     * Selects the kg button and deselects the other two, with drawable colors to match; when kg is
     * already selected, nothing changes.
     */
    private fun changeColor(unitKg: RadioButton, unitLb: RadioButton, unitSt: RadioButton) {
        if (!unitKg.isSelected) {
            unitKg.isSelected = true

            unitLb.isSelected = false
            unitSt.isSelected = false

            ViewHelper.setTvDrawableColor(unitKg, R.color.text_green)
            ViewHelper.setTvDrawableColor(unitLb, R.color.white)
            ViewHelper.setTvDrawableColor(unitSt, R.color.white)

        }
    }

    private fun checkHasPermission() {
        // The host must be MainActivity or the cast throws; a code of 200 means scanning can start
        // right away.
        val code = (requireActivity() as MainActivity).checkConnectPermission()
        if (code == 200) {
            DeviceScanActivity.launch(requireActivity())
        } else {
            // Otherwise permissions are requested, and the scan opens only when the callback
            // reports "FUNCTION_CONNECT" with a true result.
            ICAPermissionRequest.getInstance()
                .requestConnectCondition(
                    requireActivity()
                ) { func: String?, con: Boolean ->
                    if ("FUNCTION_CONNECT" == func) {
                        if (con) {


                            DeviceScanActivity.launch(requireActivity())
                        }
                    }

                }
        }
    }

    /**
     * Rebuilds the device section from a fresh list: old device and placeholder rows are removed,
     * then at most two devices, or one placeholder, are inserted at position 2.
     */
    private fun initAdapter(t: List<RoomBind>) {
        LogUtil.log(getClassName(), " render 绑定列表  ${t.size}")

        // A reload always starts collapsed, so adapter.isExp is reset along with devSize.
        adapter.devSize = t.size

        adapter.isExp = false
        this.devList = t
        // Device rows (9) and the placeholder (20) are collected for removal, and the expand row
        // (16) is redrawn so it reflects the reset isExp.
        val deleteList = mutableListOf<Int>()
        adapter.data.forEachIndexed { index, obj ->
            val iEntity = obj as MultiItemEntity
            if (iEntity.itemType == 9 || iEntity.itemType == 20) {
                LogUtil.log(getClassName(), " 要删除的index ${index}")
                deleteList.add(index)
            } else if (iEntity.itemType == 16) {
                adapter.notifyItemChanged(index)
            }
        }
        // later rows shift down after each removal, so the first index is removed every time
        deleteList.forEachIndexed { i, s ->

            adapter.remove(deleteList[0])
        }

        // An empty list gets a single type 20 placeholder with the localized "no device" text in
        // place of device rows.
        if (t.size == 0) {
            val menu = SystemMenu()
            menu.viewType = 20
            menu.name = StringUtil.getDisString("key_no_device", requireContext(), R.string.key_no_device)
            adapter.addData(2, menu)
        } else {
            // Only the first two devices are shown; with 3 devices, two are inserted here and the
            // third is added only when the expand row is tapped.
            var tmpList = if (t.size > 2) {
                t.subList(0, 2)
            } else {
                t
            }

            adapter.addData(2, tmpList)


        }
    }


    // EventBus handler: user refresh, bind success log and list redraw
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        // Code 24 only logs, 20 reloads the cached user and redraws the header at row 0, and 42
        // redraws the whole list if the recycler exists; other codes are ignored.
        when (ev.code) {
            24 -> LogUtil.log(getClassName(), "绑定成功")


            20 -> {
                // user is parsed again from SpHelper, so whoever posts code 20 must have stored
                // the new user first.
                this.user = GsonUtils.INSTANCE.fromJson(SpHelper.getUser(), RoomUser::class.java)
                adapter.user = user
                adapter.notifyItemChanged(0)
            }
            42 -> {

                if(view?.findViewById<View>(R.id.mine_rcy) != null) {
                    adapter.notifyDataSetChanged()
                }

            }

        }
    }

    override fun onDestroyView() {
        // Unregistering here stops events from reaching a fragment whose views are gone.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        super.onDestroyView()
        LogUtil.log(getClassName(), "onDestroyView")
    }

    override fun intents(): Observable<MineIntent> {
        // The three subjects are merged into one stream, and InitialIntent is emitted first on
        // subscription so the view model loads the device list before any tap.
        return Observable.mergeArray<MineIntent>(
            devDelIntent,
            logOutIntent,
            modifyNameIntentPublisher

        )
            .startWith(MineIntent.InitialIntent)
    }

    override fun render(state: MineViewState) {
        // A state may carry no UI event; loading and errors are still handled below.
        state.uiEvent?.let {
            when (it) {
                is MineViewStateEvent.InitialSuccess -> {
                    LogUtil.log(getClassName(), "render InitialSuccess")
                    initAdapter(it.resp)
                }
                is LoginOutSuccess -> {
                    // Logout starts SplashActivity through the activity stack and finishes the
                    // hosting MainActivity.
                    val act = activity as MainActivity
                    LogUtil.log(getClassName(), "render LoginOutSuccess")
                    ActivityStack.startActivity(SplashActivity::class.java)
                    act.finish()
                }

                is DelBindSuccess -> {
                    val txt3 = Toast.makeText(
                        BaseApplication.INSTANCE,
                        StringUtil.getDisString("delete_succeseful", requireContext(), R.string.delete_succeseful),
                        Toast.LENGTH_SHORT
                    )
                    txt3.setGravity(Gravity.CENTER, 0, 0)
                    txt3.show()
                    LogUtil.log(getClassName(), "render DelBindSuccess")

                    // If curPosition still holds a RoomBind, skipping stops and the device is
                    // removed from the SDK by its mac; if it holds another item type, render
                    // returns at once, and the loading and error parts of this state are not
                    // applied.
                    if (curPosition != -1) {
                        val entity = adapter.getItem(curPosition) as MultiItemEntity?
                        if (entity is RoomBind) {
                            LogUtil.log("删除账号","删除设备")
                            SDKManager.instance.stopSkip((entity as RoomBind).mac)
                            SDKManager.instance.removeDev((entity as RoomBind).mac)

                            val listStr = SpHelper.getMacList()
                            // An empty stored string starts an empty list; otherwise the stored
                            // JSON is parsed into a list.
                            val datas = if (listStr.isEmpty()) {
                                mutableListOf<Any?>()
                            } else {
                                GsonUtils.INSTANCE.fromJson(listStr, MutableList::class.java) as MutableList<Any?>?
                            }


                            // The mac is dropped and the list is written back only when the parsed
                            // list exists and has entries.
                            if (null != datas && datas.isNotEmpty()) {
                                datas.remove((entity as RoomBind).mac)
                                SpHelper.putMacList(datas.toJson())
                            }

                        } else {
                            return
                        }


                    }

                }
                is ModifySuccess -> {
                    LogUtil.log(getClassName(), "render ModifySuccess")
                    val txt3 =
                        Toast.makeText(
                            BaseApplication.INSTANCE,
                            StringUtil.getDisString("modify_success", context!!, R.string.modify_success),
                            Toast.LENGTH_SHORT
                        )
                    txt3.setGravity(Gravity.CENTER, 0, 0)
                    txt3.show()
                    // The renamed item was already updated in the dialog, so redrawing its row is
                    // enough.
                    if (curPosition != -1)
                        adapter.notifyItemChanged(curPosition)

                }
            }
        }
        // While loading, the window blocks input and the progress bar shows; otherwise input is
        // unblocked and the bar hidden. The when yields the visibility that is applied, and the !!
        // throws if the fragment has no view.
        state.isLoading.let {
            when (it) {
                true -> {
                    SysytemUtil.blockInput(activity!!.window)
                    View.VISIBLE
                }
                false -> {
                    SysytemUtil.unblockInput(activity!!.window)
                    View.GONE
                }
            }.let { visibility -> view?.findViewById<ProgressBar>(R.id.mineMgrPb)!!.visibility = visibility }
        }

        // SimpleMessageError shows its simpleMessage and any other error its localizedMessage; a
        // null message shows no toast.
        state.errors?.let {
            when (it) {
                is Errors.SimpleMessageError -> BaseApplication.INSTANCE to it.simpleMessage
                else -> BaseApplication.INSTANCE to it.localizedMessage
            }.also { (context, message) ->
                if (null == message) return@let

                Toast.makeText(
                    context,
                    message,
                    Toast.LENGTH_SHORT
                ).apply { setGravity(Gravity.CENTER, 0, 0) }.show()
            }
        }


    }


}
