/*
 * Runs login actions. An initial action maps straight to InitialResult; a click either fails at
 * once from a local status check or sends the login request, emitting InFlight and then a result
 * built from the response code. Request errors become failure results.
 */
package com.galvilio.skipJoy.ui.login

import arch.core.ext.ActivityStack
import com.galvilio.skipJoy.base.BaseResponse
import com.galvilio.skipJoy.entity.Errors
import com.galvilio.skipJoy.entity.LoginResp
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider
import com.galvilio.skipJoy.utils.ParamHelper
import com.galvilio.skipJoy.utils.SpHelper
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class LoginActionProcessorHolder(private val repository: LoginDataSourceRepository, private val schedulers: SchedulerProvider) {

    private val initialActionTransformer: ObservableTransformer<LoginAction.InitialAction, LoginResult.InitialResult> =
        ObservableTransformer { actions -> actions.map { LoginResult.InitialResult } }

    private val clickLoginActionTransformer: ObservableTransformer<LoginAction.ClickLoginAction, LoginResult.ClickLoginResult> =
        ObservableTransformer { actions ->
            actions.flatMap { action ->
                // A remembered password is shown as a placeholder; the stored one is sent instead.
                val password = if (action.isRemember) SpHelper.getPsw() else action.password
                // When pry is false the status is fixed at 13, so the click fails at once with
                // ParamHelper's message for 13 and no request is sent.
                val status = if (!action.pry) 13 else ParamHelper.checkLoginParams(action.username, password)
                // -1 is the only status that sends the request; any other produces a Failure with
                // no InFlight before it.
                if (status != -1) {
                    Observable.just(LoginResult.ClickLoginResult.Failure(Errors.SimpleMessageError(ParamHelper.getErrMsg(status))))
                } else {
                    // isChecked is handed to the repository; startWith emits InFlight before the
                    // request, on the thread delivering the action.
                    repository.login(action.username, password, action.isChecked)
                        .toObservable()
                        .map { onProcessLoginResult(it) }
                        .onErrorReturn { LoginResult.ClickLoginResult.Failure(it) }
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(LoginResult.ClickLoginResult.InFlight)
                }
            }
        }

    /**
     * Code "0" means success and carries the response data; any other code is turned into an error
     * with ParamHelper's message.
     */
    private fun onProcessLoginResult(resp: BaseResponse<LoginResp>): LoginResult.ClickLoginResult =
        if (resp.code == "0") LoginResult.ClickLoginResult.Success(resp.data)
        else LoginResult.ClickLoginResult.Failure(Errors.SimpleMessageError(ParamHelper.getErrMsg(resp.code)))

    val actionProcessor: ObservableTransformer<LoginAction, LoginResult> = ObservableTransformer { actions ->
        actions.publish { shared ->
            Observable.mergeArray(
                shared.ofType(LoginAction.InitialAction::class.java).compose(initialActionTransformer),
                shared.ofType(LoginAction.ClickLoginAction::class.java).compose(clickLoginActionTransformer),
                ActivityStack.handleUnknownActions(shared.filter {
                    // These are the two LoginAction subtypes, so the unknown-action stream stays
                    // empty until a new subtype is added.
                    it !is LoginAction.InitialAction && it !is LoginAction.ClickLoginAction
                })
            )
        }
    }
}
