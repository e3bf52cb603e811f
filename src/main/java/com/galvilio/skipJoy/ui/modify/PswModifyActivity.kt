/*
 * Password change screen. The button pushes the three field texts into modifyIntent, and intents()
 * hands that stream to PswModifyViewModel with an InitialIntent in front. render shows each state
 * as a progress bar, a success toast that closes the screen, or an error toast. mViewModel is
 * lateinit, so it has to be set before onCreate reaches states().
 */
package com.galvilio.skipJoy.ui.modify

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import arch.mvi.core.base.view.screen.activity.MviActivity
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.entity.Errors
import com.galvilio.skipJoy.utils.StringUtil
import com.uber.autodispose.autoDisposable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_psw_modify.*

/**
 * Changes the signed-in account's password: the current one, the new one twice.
 */
class PswModifyActivity : MviActivity<PswModifyIntent, PswModifyViewState>() {
    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, PswModifyActivity::class.java))
        }
    }

    lateinit var mViewModel: PswModifyViewModel

    private val modifyIntent = PublishSubject.create<PswModifyIntent.ModifyIntent>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar_title.text = StringUtil.getDisString("change_password", this, R.string.change_password)
        modifyBtn.text = StringUtil.getDisString("confirm", this, R.string.confirm)
        back.setOnClickListener { finish() }
        modifyBtn.setOnClickListener {
            // The raw texts go out as they are, empty or not; the action processor checks them.
            modifyIntent.onNext(PswModifyIntent.ModifyIntent(modifyOldPswEt.text.toString(), modifyPswEt.text.toString(),
                modifyPswConfirmEt.text.toString()))
        }
        mViewModel.states().autoDisposable(getScopeProvider()).subscribe { render(it) }
        mViewModel.processIntents(intents())
    }

    override fun getLayoutId(): Int = R.layout.activity_psw_modify

    override fun intents(): Observable<PswModifyIntent> =
        Observable.mergeArray<PswModifyIntent>(modifyIntent).startWith(PswModifyIntent.InitialIntent)

    override fun render(state: PswModifyViewState) {
        // isLoading is true from InFlight until Success or Failure arrives.
        modifyPb.visibility = if (state.isLoading) View.VISIBLE else View.GONE
        // Only the state carrying the event shows the toast. The copy the view model emits right
        // after has the event and error cleared, so neither toast repeats.
        if (state.uiEvent is PswModifyViewState.PswModifyViewStateEvent.ModifySuccess) {
            Toast.makeText(this, StringUtil.getDisString("modify_success", this, R.string.modify_success), Toast.LENGTH_SHORT).show()
            finish()
        }
        state.errors?.let {
            // A SimpleMessageError already holds display text; other errors use localizedMessage,
            // and a null message shows no toast.
            val msg = if (it is Errors.SimpleMessageError) it.simpleMessage else it.localizedMessage ?: return
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
