/*
 * Account-deletion screen: the button sends the typed password as a delete intent into the view
 * model, and render turns each state into a progress bar, an error toast or, on success, a toast
 * and a restart at the splash screen. States are subscribed before intents are handed over; the
 * state subscription ends with the activity's scope, the intent one with the view model's.
 */
package com.galvilio.skipJoy.ui.del

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import arch.mvi.core.base.view.screen.activity.MviActivity
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.entity.Errors
import com.galvilio.skipJoy.ui.SplashActivity
import com.galvilio.skipJoy.utils.StringUtil
import com.uber.autodispose.autoDisposable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_account_del.*

/**
 * Deletes the signed-in account once its password is given, then starts the app again signed out.
 */
class AccountDelActivity : MviActivity<AccountDelIntent, AccountDelViewState>() {
    companion object {
        /**
         * Starts the screen from any FragmentActivity with no extras.
         */
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, AccountDelActivity::class.java))
        }
    }

    // lateinit, so it must be assigned before onCreate uses it, or Kotlin throws
    // UninitializedPropertyAccessException.
    lateinit var mViewModel: AccountDelViewModel

    // Button taps enter the intent stream through this subject, which keeps no earlier taps.
    private val delIntent = PublishSubject.create<AccountDelIntent.DelIntent>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each label takes the text StringUtil gives for its key, with the matching string
        // resource passed alongside.
        toolbar_title.text = StringUtil.getDisString("delete_account", this, R.string.delete_account)
        delTips.text = StringUtil.getDisString("delete_account_msg", this, R.string.delete_account_msg)
        delBtn.text = StringUtil.getDisString("delete_account", this, R.string.delete_account)
        back.setOnClickListener { finish() }
        // The password is read when the button is tapped and sent as typed, without trimming.
        delBtn.setOnClickListener { delIntent.onNext(AccountDelIntent.DelIntent(delPswEt.text.toString())) }
        // The view model replays its last state, so a recreated screen renders at once.
        mViewModel.states().autoDisposable(getScopeProvider()).subscribe { render(it) }
        mViewModel.processIntents(intents())
    }

    override fun getLayoutId(): Int = R.layout.activity_account_del

    // InitialIntent leads every subscription, but the view model lets only the first one ever
    // through, so a recreated screen's InitialIntent is dropped.
    override fun intents(): Observable<AccountDelIntent> =
        Observable.mergeArray<AccountDelIntent>(delIntent).startWith(AccountDelIntent.InitialIntent)

    override fun render(state: AccountDelViewState) {
        delPb.visibility = if (state.isLoading) View.VISIBLE else View.GONE
        // NEW_TASK with CLEAR_TASK removes every activity of the old task before the splash screen
        // starts, and finish closes this one as well.
        if (state.uiEvent is AccountDelViewState.AccountDelViewStateEvent.DelSuccess) {
            Toast.makeText(this, StringUtil.getDisString("delete_succeseful", this, R.string.delete_succeseful), Toast.LENGTH_SHORT).show()
            startActivity(Intent(this, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()
        }
        state.errors?.let {
            // The elvis binds to localizedMessage alone: a message error shows its own text, and
            // any other throwable without a message makes render return with no toast.
            val msg = if (it is Errors.SimpleMessageError) it.simpleMessage else it.localizedMessage ?: return
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
