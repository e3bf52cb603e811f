/*
 * Two buttons feed the view model: get-code sends the trimmed e-mail, confirm sends e-mail, code,
 * both passwords and the stored token. render shows progress, keeps the token from a code reply
 * for the next reset, toasts errors, and closes the screen once the password is set. The class is
 * open, and ResetPswModule treats a RegisterActivity instance as registration.
 */
package com.galvilio.skipJoy.ui.forget

import android.content.Intent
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
import kotlinx.android.synthetic.main.activity_reset_psw.*

/**
 * Resets a password: a verification code goes to the e-mail, and the code with the new password sets it.
 */
open class ResetPswActivity : MviActivity<ResetPswIntent, ResetPswViewState>() {
    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, ResetPswActivity::class.java))
        }
    }

    lateinit var mViewModel: ResetPswViewModel

    private val verCodeIntent = PublishSubject.create<ResetPswIntent.VerCodeClicksIntent>()
    private val resetIntent = PublishSubject.create<ResetPswIntent.ResetClicksIntent>()
    // Holds the verify_token from the last code reply; a reset sent before any code reply carries
    // the initial value.
    private var verToken = ""

    /** The title and the button's word of this screen. */
    protected open val titleKey = "forget_psw"
    // Both are read in onCreate, after construction, so a subclass's overrides are in place by
    // then.
    protected open val titleRes = R.string.forget_psw

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar_title.text = StringUtil.getDisString(titleKey, this, titleRes)
        resetBtn.text = StringUtil.getDisString("confirm", this, R.string.confirm)
        resetGetCodeBtn.text = StringUtil.getDisString("get_ver_code", this, R.string.get_ver_code)
        back.setOnClickListener { finish() }
        // Only the trimmed e-mail is sent; checking it is left to the processing behind the view
        // model.
        resetGetCodeBtn.setOnClickListener { verCodeIntent.onNext(ResetPswIntent.VerCodeClicksIntent(resetEmailEt.text.toString().trim())) }
        resetBtn.setOnClickListener {
            // E-mail and code are trimmed but passwords are sent as typed, so spaces in a password
            // count.
            resetIntent.onNext(ResetPswIntent.ResetClicksIntent(resetEmailEt.text.toString().trim(), resetCodeEt.text.toString().trim(),
                resetPswEt.text.toString(), resetPswConfirmEt.text.toString(), verToken))
        }
        // The view model replays its last state, so after recreation render runs again with it.
        mViewModel.states().autoDisposable(getScopeProvider()).subscribe { render(it) }
        mViewModel.processIntents(intents())
    }

    override fun getLayoutId(): Int = R.layout.activity_reset_psw

    // InitialIntent leads each subscription, ahead of any click from the two merged subjects.
    override fun intents(): Observable<ResetPswIntent> =
        Observable.merge<ResetPswIntent>(verCodeIntent, resetIntent).startWith(ResetPswIntent.InitialIntent)

    override fun render(state: ResetPswViewState) {
        resetPb.visibility = if (state.isLoading) View.VISIBLE else View.GONE
        when (val event = state.uiEvent) {
            is ResetPswViewState.ResetPsdViewStateEvent.GetVerCodeSuccess -> {
                // Kept for the reset request, which must carry the token from the code reply.
                verToken = event.resp.verify_token
                Toast.makeText(this, StringUtil.getDisString("ver_code_sent", this, R.string.ver_code_sent), Toast.LENGTH_SHORT).show()
            }
            is ResetPswViewState.ResetPsdViewStateEvent.ResetSuccess -> {
                Toast.makeText(this, StringUtil.getDisString("psw_set", this, R.string.psw_set), Toast.LENGTH_SHORT).show()
                // Closing after success returns to the screen that launched this one.
                finish()
            }
            null -> {}
        }
        state.errors?.let {
            // The elvis binds to localizedMessage alone: a throwable without a message makes
            // render return with no toast.
            val msg = if (it is Errors.SimpleMessageError) it.simpleMessage else it.localizedMessage ?: return
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
