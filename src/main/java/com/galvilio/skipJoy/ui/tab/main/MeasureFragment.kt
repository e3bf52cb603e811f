/*
 * Runs the start-up chain through render: each success event sends the next intent on followUps,
 * so a failure at any step stops the chain there. States are subscribed before the first intent is
 * sent.
 */
package com.galvilio.skipJoy.ui.tab.main

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.base.BaseApplication
import com.galvilio.skipJoy.ui.mode.free.SkipModeActivity
import com.galvilio.skipJoy.utils.LogUtil
import com.galvilio.skipJoy.utils.StringUtil
import com.github.mvi.architecture.core.base.view.BaseFragment
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The home tab: on start it loads the downloaded translations, refreshes the login token, then
 * uploads the records made while offline. Its start button opens a session with the connected rope.
 */
class MeasureFragment : BaseFragment<MeasureIntent, MeasureViewState>() {

    /**
     * Must be assigned before onViewCreated, or the first access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: MeasureViewModel

    /**
     * Holds the follow-ups that render sends. As a PublishSubject it drops anything sent before
     * processIntents subscribes, which cannot happen here because render only runs after that
     * subscription.
     */
    private val followUps = PublishSubject.create<MeasureIntent>()

    override val layoutId: Int = R.layout.fragment_measure

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribing to states first means render sees each state the InitialIntent produces.
        // AutoDispose ends the subscription with the fragment's scope.
        mViewModel.states().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe { render(it) }
        mViewModel.processIntents(intents())
        view.findViewById<View>(R.id.measureStart).setOnClickListener {
            // When isConnect is false, it shows a short centred toast with the no_connect text
            // instead of opening the session.
            if (BaseApplication.INSTANCE.isConnect()) {
                val intent = Intent(requireContext(), SkipModeActivity::class.java)
                intent.putExtra("mac", BaseApplication.INSTANCE.mac)
                intent.putExtra("type", 0)
                SkipModeActivity.launch(requireActivity(), intent)
            } else {
                val toast = Toast.makeText(BaseApplication.INSTANCE, StringUtil.getDisString("no_connect", requireContext(), R.string.no_connect), Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
        }
    }

    /**
     * startWith puts InitialIntent ahead of every follow-up, so each new view sends it first; the
     * view model's take(1) lets only the first one through.
     */
    override fun intents(): Observable<MeasureIntent> =
        Observable.mergeArray<MeasureIntent>(followUps).startWith(MeasureIntent.InitialIntent)

    override fun render(state: MeasureViewState) {
        when (val event = state.uiEvent) {
            is MeasureViewState.MeasureViewStateEvent.InitSuccess -> {
                view?.findViewById<TextView>(R.id.measureTitle)?.text =
                    StringUtil.getDisString("home_key", requireContext(), R.string.home_key)
                followUps.onNext(MeasureIntent.RefreshTokenIntent)
            }
            is MeasureViewState.MeasureViewStateEvent.RefreshToken -> followUps.onNext(MeasureIntent.QueryNotSysIntent)
            is MeasureViewState.MeasureViewStateEvent.QueryNotSysSuccess -> {
                // An empty list ends the chain with no upload; otherwise every returned record is
                // uploaded with isUploadAll true.
                if (event.list.isNotEmpty()) followUps.onNext(MeasureIntent.UploadIntent(event.list, true))
            }
            is MeasureViewState.MeasureViewStateEvent.UpLoadSuccess -> LogUtil.log(className, "UpLoadSuccess")
            // This branch is reached by cleared copies and failures alike; only a state holding an
            // error logs it.
            null -> state.errors?.let { LogUtil.log(className, "error $it") }
        }
    }
}
