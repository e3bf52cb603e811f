/*
 * Shows the medals as a three-column grid, with each group of metals under its own header row, and
 * lets the user start a medal challenge. When the view is created, the fragment registers for
 * EventBus events. It then gives the view model an intent stream that starts with InitialIntent
 * and renders each state it gets back. An InitialSuccess state is flattened into sections, which
 * either build the adapter or refresh it. A click opens SkipModeActivity only if the order,
 * completion and connection checks pass. Code-29 events then mark that cell as completed or
 * failed.
 */
package com.galvilio.skipJoy.ui.tab.madal

import com.github.mvi.architecture.core.base.view.BaseFragment as b
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.base.BaseApplication
import com.galvilio.skipJoy.entity.MessageEvent
import com.galvilio.skipJoy.entity.MetalMsgResult
import com.galvilio.skipJoy.entity.MySection
import com.galvilio.skipJoy.entity.room.RoomMetal
import com.galvilio.skipJoy.ui.MainActivity
import com.galvilio.skipJoy.ui.mode.free.SkipModeActivity
import com.galvilio.skipJoy.utils.LogUtil
import com.galvilio.skipJoy.utils.StringUtil
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_medal.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import kotlin.math.abs

class MedalFragment :
    b<MedalIntent, MedalViewState>(),
    BaseQuickAdapter.OnItemClickListener{


    override val layoutId: Int
        get() = R.layout.fragment_medal

    private fun binds() {

        // The title is shown only when the bar is fully collapsed. For example, with
        // totalScrollRange 300, an offset of -300 shows the title, while -150 clears it.
        medal_appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, dragSpan->
            if(abs(dragSpan)==appBarLayout.totalScrollRange){
                collapsing.title=getString(R.string.metal)
            }else{
                collapsing.title =""
            }
        })

        // AutoDispose ends this subscription through scopeProvider, so render is not called after
        // that scope ends.
        mViewModel.states().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe {
            render(it)
        }
        mViewModel.processIntents(intents())

    }

    /**
     * This is assigned only in initAdapter, so it exists only after the first InitialSuccess has
     * been rendered. onMessageEvent and onItemClick both depend on it.
     */
    private lateinit var mAdapter:MedalAdapter

    private fun initAdapter(list: List<MySection>) {

        // The RecyclerView's own adapter decides this, so the adapter and grid are built once per
        // view and later lists reuse them.
        var needInit = medal_rcy.adapter == null
        if(needInit){
            //adapter没有 初始化
            mAdapter = MedalAdapter(
                R.layout.metal_item_content,
                R.layout.metal_item_header,
                list
            )

            medal_rcy.layoutManager = GridLayoutManager(context, 3)
            medal_rcy.adapter = mAdapter
            mAdapter.setOnItemClickListener(this)
        }else{
            // Later renders replace the adapter's data instead of creating a new adapter.
            mAdapter.setNewData(list)
        }

    }



    /**
     * This must be assigned before onViewCreated runs binds, because binds reads it right away.
     */
    lateinit  var mViewModel:MedalViewModel

    /**
     * These subjects are merged into intents(). A PublishSubject passes on only the items emitted
     * after the view model has subscribed.
     */
    private val uploadList: PublishSubject<MedalIntent.UploadMetalsIntent> = PublishSubject.create()
    private val queryMetal: PublishSubject<MedalIntent.QueryMetalsIntent> = PublishSubject.create()

    /**
     * Runs on the main thread, so the adapter and toasts can be touched directly. Codes other than
     * 29 and 31 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        when (ev.code) {
            29 -> {
                val result = ev.value as MetalMsgResult
                val section = mAdapter.getItem(result.position)
                val metal  = section?.metal as RoomMetal
                // Only the value 1 counts as success; any other value resets the metal to
                // incomplete.
                if(result.isCompleted==1){
                    metal.iscomplete = 1
                    val toast = Toast.makeText(
                        BaseApplication.INSTANCE,
                        getString(R.string.toast_metal_success),
                        Toast.LENGTH_SHORT
                    )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                }else{
                    metal.iscomplete = 0
                    val toast = Toast.makeText(
                        BaseApplication.INSTANCE,
                        getString(R.string.toast_metal_failed),
                        Toast.LENGTH_SHORT
                    )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                }
                // Redraws just the changed cell instead of rebinding the whole grid.
                mAdapter.notifyItemChanged(result.position)
            }
            // This code is only logged and triggers no reload.
            31 -> LogUtil.log(className, "收到刷新勋章通知")
        }
    }

    /**
     * startWith makes InitialIntent the first item each subscriber receives, before anything from
     * the two subjects.
     */
    override fun intents(): Observable<MedalIntent> {
        return Observable.mergeArray<MedalIntent>(
            uploadList,
            queryMetal
        )
            .startWith(MedalIntent.InitialIntent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The isRegistered guard keeps a repeated destroy from calling unregister on an object
        // that is not registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        LogUtil.log(className, "onDestroyView")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first. It is paired with the unregister in onDestroyView.
        if (EventBus.getDefault().isRegistered(this).not())
            EventBus.getDefault().register(this)
        LogUtil.log("----", "onViewCreated")
        binds()
    }

    /**
     * Only InitialSuccess is handled; other uiEvent values leave the grid unchanged.
     */
    override fun render(state: MedalViewState) {
        when(val ui = state.uiEvent){
            is MedalViewState.MedalViewStateEvent.InitialSuccess->{
                LogUtil.log(className,"InitialSuccess code")
                val list = ArrayList<MySection>()
                // Each parent becomes a header followed by its medals. For example, groups with 3
                // and 2 medals give 7 items: a header at 0, medals at 1–3, a header at 4, and
                // medals at 5–6.
                ui.resp.forEach {parent->
                    val header = MySection(parent)
                    header.isHeader = true
                    list.add(header)
                    parent.medals.forEach {metal->
                        list.add(MySection(metal))
                    }
                }
                initAdapter(list)
            }
        }
    }

    companion object{
        fun instance() = MedalFragment()
    }


    /**
     * Returns the same divider for every position, ignoring itemPosition. The second side gets the
     * black line of size 2; the other three sides share one line built with false and zero sizes.
     */
    class DividerItemDecoration(val context: Context) : com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration(context) {

        override fun getDivider(itemPosition: Int): com.yanyusong.y_divideritemdecoration.Y_Divider {
            val color = ContextCompat.getColor(context, R.color.black)

            val verticalDivider = com.yanyusong.y_divideritemdecoration.Y_SideLine(true,
                color,
                2f,
                0f,
                0f
            )

            val horizontalDivider = com.yanyusong.y_divideritemdecoration.Y_SideLine(false,
                0xff666666.toInt(),
                0f,
                0f,
                0f
            )

            return com.yanyusong.y_divideritemdecoration.Y_Divider(
                horizontalDivider,
                verticalDivider,
                horizontalDivider,
                horizontalDivider
            )
        }
    }

    /**
     * Headers and completed medals do nothing. Within a group, medals must be done in order. The
     * host must be a MainActivity, because it is cast for the connection check and the mac.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        LogUtil.log(className,"onItemClick  $position")
        val section = mAdapter.getItem(position)
        if(section==null||section.isHeader){
            LogUtil.log(className,"isHeader")
            return
        }
        val metal = section.metal as RoomMetal
        if(metal.iscomplete==1){
            return
        }

        // Because render puts a header first, any medal has an item before it. The first medal of
        // a group follows its header, so it is always open. For example, clicking position 3 while
        // position 2 is incomplete shows a toast and stops there.
        val last = mAdapter.getItem(position-1)!!
        if(!last.isHeader){
            val lastMetal = last.metal as RoomMetal
            if(lastMetal.iscomplete==0){
                val toast = Toast.makeText(
                    BaseApplication.INSTANCE,
                    getString(R.string.complete_previous),
                    Toast.LENGTH_SHORT
                )
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                return
            }
        }
        // Without a connection, a toast is shown and nothing is launched.
        val isConnect = (activity as MainActivity).isConnect()
        if(!isConnect){
            val toast = Toast.makeText(
                BaseApplication.INSTANCE,
                StringUtil.getDisString("no_connect",context!!,R.string.no_connect),
                Toast.LENGTH_SHORT
            )
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            return
        }
        val skipModeIntent = Intent(activity, SkipModeActivity::class.java)
        val mac = (activity as MainActivity).mac
        skipModeIntent.putExtra("mac", mac)
        // The grid position is stored on the metal before the metal is added as an extra, so the
        // position travels with it.
        metal.adapterIndex = position
        skipModeIntent.putExtra("Metal",metal)
        skipModeIntent.putExtra("type",9)
        SkipModeActivity.launch(activity!!,skipModeIntent)
    }

}
