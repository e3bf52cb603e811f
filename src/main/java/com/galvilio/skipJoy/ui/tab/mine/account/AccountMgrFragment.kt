/*
 * Runs the account management screen in the MVI style with AccountMgrViewModel. Two settings rows
 * open the password-change or account-delete activity, and the logout button pushes an intent into
 * the stream. onViewCreated subscribes to the view model's states and then hands it intents(),
 * which always opens with InitialIntent. On a successful logout, render restarts the app at
 * SplashActivity with a cleared task, and it toasts any error.
 */
package com.galvilio.skipJoy.ui.tab.mine.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.github.mvi.architecture.core.base.view.BaseFragment
import com.galvilio.skipJoy.R
import com.galvilio.skipJoy.base.BaseApplication
import com.galvilio.skipJoy.entity.Errors
import com.galvilio.skipJoy.entity.SettingInfo
import com.galvilio.skipJoy.ui.SplashActivity
import com.galvilio.skipJoy.ui.del.AccountDelActivity
import com.galvilio.skipJoy.ui.modify.PswModifyActivity
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrViewState.AccountMgrViewStateEvent
import com.galvilio.skipJoy.utils.LogUtil
import com.galvilio.skipJoy.utils.StringUtil
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_account_mgr.*

/**
 * Account management: change the password (row 30), delete the account (row 32), log out.
 */
class AccountMgrFragment : BaseFragment<AccountMgrIntent, AccountMgrViewState>() {

    override val layoutId: Int
        get() = R.layout.fragment_account_mgr

    lateinit var mViewModel: AccountMgrViewModel

    // Relays logout clicks into intents(); a PublishSubject keeps no value, so only clicks made
    // after processIntents has subscribed reach the view model.
    private val logOutIntent = PublishSubject.create<AccountMgrIntent.LoginOutIntent>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The row ids 30 and 32 must match the cases in the click listener below; a row with any
        // other id does nothing when tapped.
        val adapter = AccountAdapter(mutableListOf(SettingInfo(30, "change_password"), SettingInfo(32, "delete_account")))
        adapter.setOnItemClickListener { a, _, position ->
            when ((a.getItem(position) as SettingInfo).id) {
                30 -> PswModifyActivity.launch(requireActivity())
                32 -> AccountDelActivity.launch(requireActivity())
            }
        }
        accountRcy.adapter = adapter
        accountLogout.text = StringUtil.getDisString("log_out", requireContext(), R.string.log_out)
        accountLogout.setOnClickListener { logOutIntent.onNext(AccountMgrIntent.LoginOutIntent.INSTANCE) }

        // mViewModel must be injected before this runs, or reading the lateinit throws
        // UninitializedPropertyAccessException; the subscription ends with scopeProvider's scope.
        mViewModel.states().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe { render(it) }
        mViewModel.processIntents(intents())
    }

    // mergeArray over one source just forwards logout clicks, and startWith puts InitialIntent
    // ahead of any click.
    override fun intents(): Observable<AccountMgrIntent> =
        Observable.mergeArray<AccountMgrIntent>(logOutIntent).startWith(AccountMgrIntent.InitialIntent.INSTANCE)

    override fun render(state: AccountMgrViewState) {
        // The view model emits LoginOutSuccess in one state and then a copy with the event
        // cleared, so this restart runs once per successful logout.
        if (state.uiEvent is AccountMgrViewStateEvent.LoginOutSuccess) {
            LogUtil.log(className, "render LoginOutSuccess")
            // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back cannot
            // return to the logged-out screens; finish() also ends the host.
            startActivity(Intent(requireActivity(), SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            requireActivity().finish()
        }
        state.errors?.let {
            // A SimpleMessageError shows its own text; any other error uses localizedMessage, and
            // if that is null the return leaves render with no toast.
            val msg = if (it is Errors.SimpleMessageError) it.simpleMessage else it.localizedMessage ?: return
            Toast.makeText(BaseApplication.INSTANCE, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
