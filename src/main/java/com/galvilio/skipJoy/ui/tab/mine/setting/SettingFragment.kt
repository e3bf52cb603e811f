/*
 * Shows a settings list whose footer holds a logout button, and feeds the user's intents into
 * SettingViewModel. It also renders each state the view model emits. binds() does the one-time
 * setup and can run from onViewCreated or from setMenuVisibility, whichever first finds a view.
 * The intent stream always begins with InitialIntent, followed by logout clicks pushed through a
 * PublishSubject. render finishes the host activity on logout success and shows any error as a
 * centered toast.
 */
package com.galvilio.skipJoy.ui.tab.mine.setting

import com.uber.autodispose.AutoDispose as AutoDisposeHelper
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration as BaseDividerItemDecoration
import com.yanyusong.y_divideritemdecoration.Y_Divider as Divider
import com.yanyusong.y_divideritemdecoration.Y_SideLine as DividerLine
import com.github.mvi.architecture.core.base.view.BaseFragment as BaseMviFragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.base.BaseApplication
import com.galvilio.skipJoy.entity.Errors
import com.galvilio.skipJoy.ui.MainActivity
import com.galvilio.skipJoy.ui.tab.mine.MineAdapter
import com.galvilio.skipJoy.utils.LogUtil
import com.qmuiteam.qmui.alpha.QMUIAlphaButton

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class SettingFragment : BaseMviFragment<SettingIntent, SettingViewState>(),
    BaseQuickAdapter.OnItemClickListener {

    private var mAdapter: MineAdapter? = null
    override val layoutId: Int = R.layout.fragment_setting
    /**
     * Must be assigned before binds() runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: SettingViewModel
    /**
     * Set once binds() has run, so adapter setup, state subscription and intent wiring happen only
     * once even though two callbacks call binds().
     */
    private var bound = false

    /**
     * A PublishSubject does not replay, so only clicks made after the view model subscribes
     * through processIntents reach it.
     */
    private val logOutIntent = PublishSubject.create<SettingIntent.LoginOutIntent>()


    companion object {
        fun instance() = SettingFragment()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binds()

    }



    private fun binds() {
        // setMenuVisibility can fire before the view exists; binds() then returns early and leaves
        // the work to the later onViewCreated call.
        if (view == null || bound) return
        bound = true
        val footView = LayoutInflater.from(context!!).inflate(R.layout.footer_exit,null)
        footView.findViewById<QMUIAlphaButton>(R.id.settingLogout)
            .apply {
                this.setOnClickListener {
                    logOutIntent.onNext(SettingIntent.LoginOutIntent)
                }
            }
        mAdapter = MineAdapter(ArrayList())
        mAdapter!!.addFooterView(footView)
        view?.findViewById<RecyclerView>(R.id.settingRcy)!!.adapter = mAdapter

        // The subscription goes through AutoDispose with this fragment's scopeProvider, so it is
        // disposed when that scope ends.
        mViewModel
            .states()
            .`as`(AutoDisposeHelper.autoDisposable(this.scopeProvider))
            .subscribe(::render)

        mViewModel.processIntents(intents())

    }

    /**
     * startWith places InitialIntent ahead of every logout click, so it is the first intent the
     * view model receives on subscribing.
     */
    override fun intents(): Observable<SettingIntent> {
        return Observable.mergeArray<SettingIntent>(
            logOutIntent
        ).startWith(SettingIntent.InitialIntent)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    /**
     * The event and the error are checked independently, so one state can both finish the activity
     * and show a toast.
     */
    override fun render(state: SettingViewState) {

        // Requires the host activity to be MainActivity, because the cast throws otherwise.
        if (state.uiEvent is SettingViewState.SettingViewStateEvent.LoginOutSuccess) {
            LogUtil.log(className,"render LoginOutSuccess")
            (activity as MainActivity).finish()


        }

        if (state.errors != null) {
            val error = state.errors

            // A SimpleMessageError supplies its own text; any other error uses localizedMessage,
            // and when that is null render returns without a toast.
            val msg = when (error) {
                is Errors.SimpleMessageError -> error.simpleMessage
                else -> {
                    val message = error.localizedMessage ?: return

                    message
                }

            }
            // Uses the application instance as the context, so showing the toast does not depend
            // on the fragment still being attached.
            val toast = Toast.makeText(BaseApplication.INSTANCE, msg, Toast.LENGTH_SHORT)

            toast.setGravity(Gravity.CENTER, 0, 0)

            toast.show()
        }
    }

    class DividerItemDecoration(val context: Context) : BaseDividerItemDecoration(context) {
        /**
         * Every position gets the same divider, and only its second side line is built with true
         * and a 0.5 width in gray_text.
         */
        override fun getDivider(position: Int): Divider? {
            val coloredPadding = DividerLine(
                true,
                ContextCompat.getColor(context, R.color.gray_text),
                0.5f,
                0f,
                0f
            )
            // The hex literal is a Long above Int.MAX_VALUE, so toInt() keeps its low 32 bits as a
            // signed Int color.
            val plainPadding = DividerLine(false, 0xFF666666.toInt(), 0f, 0f, 0f)
            return Divider(
                plainPadding,
                coloredPadding,
                plainPadding,
                plainPadding
            )

        }

    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Retries setup when the page becomes visible; the guards in binds() turn repeat calls
        // into no-ops.
        if (menuVisible) {
            binds()
        }
    }
}
