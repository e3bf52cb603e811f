/*
 * Turns account-deletion actions into results. The public processor shares one action stream,
 * sends each action type to its own transformer and merges their results back. A delete with an
 * empty password fails at once; otherwise the repository call runs on the io scheduler and its
 * outcome reaches the main thread after an InFlight result. The server's code then picks success
 * or a message error.
 */
package com.galvilio.skipJoy.ui.del

import arch.core.ext.ActivityStack
import com.galvilio.skipJoy.base.BaseResponse
import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.Errors
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider
import com.galvilio.skipJoy.utils.ParamHelper
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class AccountDelActionProcessorHolder(private val repository: AccountDelDataSourceRepository, private val schedulers: SchedulerProvider) {

    /**
     * Each InitialAction yields the single InitialResult object, which the view model's reducer
     * returns as the previous state unchanged.
     */
    private val initialActionTransformer: ObservableTransformer<AccountDelAction.InitialAction, AccountDelResult.InitialResult> =
        ObservableTransformer { it.flatMap { Observable.just(AccountDelResult.InitialResult) } }

    private val delActionTransformer: ObservableTransformer<AccountDelAction.DelAction, AccountDelResult.DelResult> =
        ObservableTransformer { actions ->
            actions.flatMap { action ->
                if (action.passWord.isNullOrEmpty()) {
                    // A null or empty password gives a lone Failure with no InFlight before it and
                    // no server call, so the progress bar never appears.
                    Observable.just(AccountDelResult.DelResult.Failure(Errors.SimpleMessageError(ParamHelper.getErrMsg(3))))
                } else {
                    // startWith puts InFlight ahead of the reply so loading shows first;
                    // onErrorReturn turns a network or parse error into Failure inside flatMap, so
                    // the action stream survives and later taps still send requests, each tap
                    // starting its own call.
                    repository.delAccount(action.passWord)
                        .toObservable()
                        .map { resp -> onProcessDelResult(resp) }
                        .onErrorReturn { AccountDelResult.DelResult.Failure(it) }
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(AccountDelResult.DelResult.InFlight)
                }
            }
        }

    /**
     * Code "0" gives Success with the reply's data; any other code, say "5", becomes a
     * SimpleMessageError with ParamHelper's text for that code.
     */
    private fun onProcessDelResult(response: BaseResponse<CommonResp>): AccountDelResult.DelResult =
        if (response.code == "0") AccountDelResult.DelResult.Success(response.data)
        else AccountDelResult.DelResult.Failure(Errors.SimpleMessageError(ParamHelper.getErrMsg(response.code)))

    val actionProcessor: ObservableTransformer<AccountDelAction, AccountDelResult> =
        ObservableTransformer { actions ->
            actions.publish {
                // publish gives the three branches one shared subscription to the actions, so each
                // action reaches every filter exactly once.
                Observable.mergeArray(
                    it.ofType(AccountDelAction.InitialAction::class.java).compose(initialActionTransformer),
                    it.ofType(AccountDelAction.DelAction::class.java).compose(delActionTransformer),
                    // Actions that none of the transformers above handle
                    ActivityStack.handleUnknownActions(it.filter { action ->
                        action !is AccountDelAction.InitialAction && action !is AccountDelAction.DelAction
                    })
                )
            }
        }
}
