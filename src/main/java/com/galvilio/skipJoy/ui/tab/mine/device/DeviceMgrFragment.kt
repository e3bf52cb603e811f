/*
 * Shows the user's bound devices and lets them delete or rename one, or start scanning for new
 * ones, as an MVI view. Taps go into three PublishSubjects, which intents() merges behind an
 * initial intent. binds() hands that stream to the view model, and the resulting states come back
 * through render(). render() fills the adapter, removes or refreshes the row at curPosition,
 * toggles loading, and toasts errors. The add button runs a gate chain before the scan screen
 * opens: location permission, SDK init, Bluetooth on, then GPS where required. Permission results
 * and a bind-success event arrive over EventBus, which is registered in onViewCreated and
 * unregistered in onDestroyView.
 */
package com.galvilio.skipJoy.ui.tab.mine.device

import com.github.mvi.architecture.core.base.view.BaseFragment as b_2
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.input.input
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.base.BaseApplication
import com.galvilio.skipJoy.entity.Errors
import com.galvilio.skipJoy.entity.MessageEvent
import com.galvilio.skipJoy.entity.room.RoomBind
import com.galvilio.skipJoy.sdk.SDKManager
import com.galvilio.skipJoy.ui.GpsHelpActivity
import com.galvilio.skipJoy.ui.MainActivity
import com.galvilio.skipJoy.ui.scan.DeviceScanActivity
import com.galvilio.skipJoy.ui.tab.mine.device.DeviceMgrViewState.DeviceMgrViewStateEvent
import com.galvilio.skipJoy.utils.BlueToothUtil
import com.galvilio.skipJoy.utils.GsonUtils
import com.galvilio.skipJoy.utils.LogUtil
import com.galvilio.skipJoy.utils.ParamHelper
import com.galvilio.skipJoy.utils.PermissionUtil
import com.galvilio.skipJoy.utils.SpHelper
import com.galvilio.skipJoy.utils.StringUtil
import com.galvilio.skipJoy.utils.SysytemUtil
import com.galvilio.skipJoy.utils.toJson
import com.galvilio.skipJoy.utils.toast
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements OnItemChildClickListener so the row buttons (delete and edit name) wired in
 * initAdapter are routed to onItemChildClick.
 */
class DeviceMgrFragment : b_2<DeviceMgrIntent, DeviceMgrViewState>(), BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Must be set before onViewCreated, because binds() reads it there and an unset lateinit
     * throws.
     */
    lateinit var mViewModel: DeviceMgrViewModel
    /**
     * Each subject below is merged in intents(); calling onNext on one is how this fragment asks
     * the view model to act.
     */
    private val devDelIntent: PublishSubject<DeviceMgrIntent.DeviceDelIntent> = PublishSubject.create()
    private val modifyNameIntentPublisher: PublishSubject<DeviceMgrIntent.ModifyNameIntent> = PublishSubject.create()
    private val initIntentPublisher: PublishSubject<DeviceMgrIntent> = PublishSubject.create()
    /**
     * Row of the most recent child click, or -1 before any click; render uses it to remove or
     * redraw that row once the matching success state arrives.
     */
    private var curPosition = -1
    //是否进入流程
    private var isGoingGpsSetting =  false
    override val layoutId: Int = R.layout.fragment_device_mgr


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Registration happens in onViewCreated, so events stop once the view is torn down and
        // handlers can rely on requireView/requireContext.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        when (ev.code) {
            24 -> {
                LogUtil.log(className,"绑定成功")
                // Pushing InitialIntent again makes the view model reload the bound devices, which
                // then arrive as InitialSuccess.
                initIntentPublisher.onNext(DeviceMgrIntent.InitialIntent)
            }
            901 -> {
                if (ev.value as Boolean) {
                    //请求权限成功
                    onPermissionsGranted()
                } else {
                    //请求权限失败
                    onPermissionsDenied()
                }
            }
            908 -> {
                if (ev.value as Boolean) {
                    //请求权限成功
                    onPermissionsGranted()
                } else {
                    //请求权限失败
                    onPermissionsDenied()
                }

            }
            else -> {
            }
        }
    }

    /**
     * Only request code 999 is handled; it comes from reqBlueScanPermission's Bluetooth-enable
     * request, and the GPS check then repeats the one in checkHasPermission, passing true to
     * needToOpenGps.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //针对于没有打开蓝牙时候
        if (requestCode == 999 ) {
            if (resultCode == Activity.RESULT_OK) {
                if (BlueToothUtil.needToOpenGps(true)) {
                    if (!BlueToothUtil.isGpsOpen(requireContext())) {
                        isGoingGpsSetting = true

                        //没有开定位,导航到定位页
                        activity as MainActivity
                        val intent = Intent(requireContext(),GpsHelpActivity::class.java)
                        intent.putExtra("isGps",true)
                        startActivity(intent)
                    }else{
                        //直接进入搜索页面
                        DeviceScanActivity.launch(activity!!)
                    }
                } else {
                    //直接进入搜索页面
                    DeviceScanActivity.launch(activity!!)
                }
            } else {
                // Reached when the user declines enabling Bluetooth; no scan is started.
                StringUtil.getDisString("warn_bluetooth_close",requireContext(),R.string.warn_bluetooth_close).toast()
            }
        }
    }
    /**
     * Called once from onViewCreated; the state subscription is bound to scopeProvider through
     * AutoDispose, so it is disposed with that scope.
     */
    private fun binds() {
        //扫描
        var addDevFab = requireView().findViewById<FloatingActionButton>(R.id.deviceMgrFab)
        addDevFab.setOnClickListener {
            checkHasPermission()
        }

        //状态绑定
        mViewModel.states().`as`(AutoDispose.autoDisposable(this@DeviceMgrFragment.scopeProvider)).subscribe(this::render)
        //意图绑定
        mViewModel.processIntents(this.intents())
    }

    //权限检查
    private fun checkHasPermission() {
        // Without location permission the request uses code 901, whose result comes back through
        // onMessageEvent; with it, the SDK is initialised before any Bluetooth or GPS check.
        if (PermissionUtil.checkLocationPermisson(requireContext())) {
            SDKManager.instance.initSDK(activity!!.application)
            if (BlueToothUtil.isBlueToothOpen(requireContext())) {
                //检查gps,是否需要打开
                if (BlueToothUtil.needToOpenGps(false)) {
                    if (!BlueToothUtil.isGpsOpen(requireContext())) {
                        isGoingGpsSetting = true
                        activity as MainActivity
                        val intent = Intent(requireContext(),GpsHelpActivity::class.java)
                        intent.putExtra("isGps",true)
                        startActivity(intent)
                    }else{
                        //直接进入搜索页面
                        DeviceScanActivity.launch(activity!!)
                    }
                } else {
                    //直接进入搜索页面
                    DeviceScanActivity.launch(activity!!)
                }
            } else {
                //打开蓝牙就行
                reqBlueScanPermission()
            }
        }else{
            //请求权限
            ActivityCompat.requestPermissions(activity as MainActivity, arrayOf("android.permission.ACCESS_FINE_LOCATION"), 901)
        }
    }

    /**
     * The first call creates the adapter, the divider and the click listener; later calls only
     * swap the data, so the divider decoration is not stacked once per reload.
     */
    private fun initAdapter(list: List<RoomBind>) {
        val recyclerView: RecyclerView = this.view!!.findViewById<RecyclerView>(R.id.deviceMgrRcy)
        if (recyclerView.adapter == null) {
            mAdapter = DeviceAdapter(list)
            recyclerView.adapter = mAdapter
            recyclerView.addItemDecoration(DividerItemDecoration(this.context!!))
            mAdapter.onItemChildClickListener = this
        } else {
            mAdapter.setNewData(list)
        }
    }

    /**
     * Gives each item one visible side line (flag true, gray_text, width 0.5f) and three disabled
     * zero-width lines.
     */
    class DividerItemDecoration(val context: Context) : com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration(context) {
        override fun getDivider(itemPosition: Int): com.yanyusong.y_divideritemdecoration.Y_Divider? {
            val color = ContextCompat.getColor(context, R.color.gray_text)
            val bottom = com.yanyusong.y_divideritemdecoration.Y_SideLine(true, color, 0.5f, 0.0f, 0.0f)
            val èmpty = com.yanyusong.y_divideritemdecoration.Y_SideLine(false, 0xFF666666.toInt(), 0.0f, 0.0f, 0.0f)
            return com.yanyusong.y_divideritemdecoration.Y_Divider(èmpty, bottom, èmpty, èmpty)
        }
    }

    /**
     * Assigned only by initAdapter on the first InitialSuccess, so any click or render branch that
     * touches it before then throws.
     */
    private lateinit var mAdapter: DeviceAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        binds()
    }


    /**
     * Records the position first, since render later acts on curPosition rather than on the item
     * passed here.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        curPosition = position
        when (view!!.id) {
            R.id.btnDelete -> {
                val bind =mAdapter.getItem(position)!!
                LogUtil.log(className, "删除的id" + bind.device_id)
                // The row is not removed here; render removes it only after DelBindSuccess.
                devDelIntent.onNext(DeviceMgrIntent.DeviceDelIntent(bind))
            }
            R.id.edit_device_name -> {
                val title =
                    StringUtil.getDisString("edit_device_name", context!!, R.string.edit_device_name)
                val positiveText =
                    StringUtil.getDisString("submit", context!!, R.string.submit)
                val negativeText =
                    StringUtil.getDisString("cancel", context!!, R.string.cancel)


                val bind =mAdapter.getItem(position)!!
                val dialog = MaterialDialog(context!!, ModalDialog)
                // The input field accepts at most 10 characters and the submit button stays
                // unusable while the field is empty.
                dialog.input(maxLength = 10, allowEmpty = false)
                dialog.title(R.string.edit_device_name, title)
                dialog.positiveButton(R.string.submit, positiveText) {
                    val newName = it.getInputField().text.toString().trim()
                    // The name is trimmed, so "  Rope  " becomes "Rope". The local remark_name
                    // changes only when checkDevNameParams returns -1, but the rename intent is
                    // sent in every case; the row is redrawn on ModifySuccess.
                    if (ParamHelper.checkDevNameParams(newName) == -1) bind.remark_name = newName
                    modifyNameIntentPublisher.onNext(DeviceMgrIntent.ModifyNameIntent(newName, bind.device_id))
                }
                dialog.negativeButton(R.string.cancel, negativeText)
                dialog.show()

            }
        }
    }

    //无权限
    private fun onPermissionsDenied(){
        var text : String
        if (!PermissionUtil.checkLocationPermisson(requireContext())) {
            text = StringUtil.getDisString("warn_location_perimission_tips",context!!,R.string.warn_location_perimission_tips)
        }else{
            if (PermissionUtil.checkBlueScanPermission(requireContext())) {
                return
            }
            text = StringUtil.getDisString("warn_nearby_permission_tips",context!!,R.string.warn_nearby_permission_tips)
        }
        val toast = Toast.makeText(BaseApplication.INSTANCE, text, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    //有权限
    private fun onPermissionsGranted(){
        SDKManager.instance.initSDK(activity!!.application)
        if (BlueToothUtil.isBlueToothOpen(requireContext())) {
            //检查gps,是否需要打开
            if (BlueToothUtil.needToOpenGps(true)) {
                if (!BlueToothUtil.isGpsOpen(requireContext())) {
                    isGoingGpsSetting = true

                    //没有开定位,导航到定位页
                    val intent = Intent(requireContext(),GpsHelpActivity::class.java)
                    intent.putExtra("isGps",true)
                    startActivity(intent)
                }else{
                    //直接进入搜索页面
                    DeviceScanActivity.launch(activity!!)
                }
            } else {
                //直接进入搜索页面
                DeviceScanActivity.launch(activity!!)
            }
        } else {
            //打开蓝牙就行
            reqBlueScanPermission()
        }
    }

    //打开蓝牙操作
    private fun reqBlueScanPermission(){
        // If the scan permission is missing, nothing happens and no prompt is shown.
        if (PermissionUtil.checkBlueScanPermission(requireContext())){
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBtIntent, 999)
        }
    }

    /**
     * startWith emits InitialIntent as soon as processIntents subscribes, so the list loads
     * without any user action.
     */
    override fun intents(): Observable<DeviceMgrIntent> {
        return Observable.mergeArray<DeviceMgrIntent>(
            devDelIntent,
            modifyNameIntentPublisher,
            initIntentPublisher
        )
            .startWith(DeviceMgrIntent.InitialIntent)
    }

    /**
     * Each state carries at most one uiEvent, while loading and errors are applied for every
     * state.
     */
    override fun render(state: DeviceMgrViewState) {
        val event = state.uiEvent
        if (event is DeviceMgrViewStateEvent.InitialSuccess) {
            initAdapter(event.resp)
            LogUtil.log(className, "render InitialSuccess")
        } else if (event is DeviceMgrViewStateEvent.DelBindSuccess) {
            run {
                val toast = Toast.makeText(
                    BaseApplication.INSTANCE,
                    StringUtil.getDisString("delete_succeseful",requireContext(),R.string.delete_succeseful),
                    Toast.LENGTH_SHORT
                )
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
            LogUtil.log(className, "render DelBindSuccess")
            // Detaches the deleted device from the SDK by MAC, then drops that MAC from the JSON
            // list in SpHelper. For example, a stored ["A","B"] with mac "A" is saved back as
            // ["B"]. If nothing is stored, no list is written.
            if (curPosition != -1) {
                val o = mAdapter.getItem(curPosition)
                if (o !=null){

                    //停止对应的skip
                    val dev = (o)
                    SDKManager.instance.stopSkip(dev.mac)

                    SDKManager.instance.removeDev(dev.mac)
                    var macList = SpHelper.getMacList()
                    var list = if (macList.isEmpty()) {
                        mutableListOf<String>()
                    } else {
                        // Gson parses into a generic List, which is then cast to
                        // MutableList<String>? so remove() can be called.
                        GsonUtils.INSTANCE.fromJson(macList, List::class.java) as MutableList<String>?
                    }
                    if (list != null && list.isNotEmpty()) {
                        list.remove(dev.mac)
                        SpHelper.putMacList(list.toJson())
                    }
                }
                // Runs even when getItem returned null, so the row is removed whatever the SDK
                // cleanup did.
                mAdapter.remove(curPosition)
            }
        } else if (event is DeviceMgrViewStateEvent.ModifySuccess) {
            LogUtil.log(className, "render ModifySuccess")
            run {
                val toast = Toast.makeText(
                    BaseApplication.INSTANCE,
                    StringUtil.getDisString("modify_success",context!!,R.string.modify_success),
                    Toast.LENGTH_SHORT
                )
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
            if (curPosition != -1) {
                mAdapter.notifyItemChanged(curPosition)
            }

        }

        val bar = requireView().findViewById<ContentLoadingProgressBar>(R.id.deviceMgrPb)
        // While loading, touches on the activity window are blocked and the progress bar is shown;
        // false undoes both.
        when (state.isLoading) {
            false -> {
                SysytemUtil.unblockInput(activity!!.window)
                bar.visibility = View.GONE
            }
            true -> {
                SysytemUtil.blockInput(activity!!.window)
                bar.visibility = View.VISIBLE
            }
        }

        var erro = state.errors
        // A SimpleMessageError shows its simpleMessage; any other error shows localizedMessage,
        // and if that is null, return@run skips the toast entirely.
        if (erro != null) {
            run {
                val toast = Toast.makeText(
                    BaseApplication.INSTANCE,
                    when (erro) {
                        is Errors.SimpleMessageError -> erro.simpleMessage
                        else -> erro.localizedMessage ?: return@run
                    },
                    Toast.LENGTH_SHORT
                )
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
        }
    }

    companion object {
        /**
         * Builds a fresh instance with no arguments; the layout and the view-model binding come
         * from the lifecycle methods above.
         */
        fun instance(): DeviceMgrFragment {
            return DeviceMgrFragment()
        }
    }
}
