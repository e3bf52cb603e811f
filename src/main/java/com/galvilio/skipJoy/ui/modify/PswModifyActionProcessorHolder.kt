/*
 * Turns password-change actions into results for PswModifyViewModel. actionProcessor splits the
 * shared action stream by type. The initial action maps straight to InitialResult. Each change is
 * checked locally, then sent through the repository, giving InFlight followed by Success or
 * Failure. Action types neither branch handles go to ActivityStack.handleUnknownActions.
 */
package com.galvilio.skipJoy.ui.modify

import arch.core.ext.ActivityStack
import com.galvilio.skipJoy.base.BaseResponse
import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.entity.Errors
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider
import com.galvilio.skipJoy.utils.ParamHelper
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class PswModifyActionProcessorHolder(private val repository: PswModifyDataSourceRepository, private val schedulers: SchedulerProvider) {

    private val initialActionTransformer: ObservableTransformer<PswModifyAction.InitialAction, PswModifyResult.InitialResult> =
        ObservableTransformer { it.flatMap { Observable.just(PswModifyResult.InitialResult) } }

    /**
     * checkModifyParams returns -1 for valid input; any other status becomes a Failure with
     * getErrMsg's text, and no request is made. A request emits InFlight first, runs on io and
     * delivers on ui. onErrorReturn turns a network error into a Failure, so one failed request
     * doesn't end the action stream.
     */
    private val modifyActionTransformer: ObservableTransformer<PswModifyAction.ModifyAction, PswModifyResult.ModifyResult> =
        ObservableTransformer { actions ->
            actions.flatMap { action ->
                when (val status = ParamHelper.checkModifyParams(action.oldPsd, action.psd, action.psdConfirm)) {
                    -1 -> repository.modifyPsd(action.oldPsd!!, action.psd!!)
                        .toObservable()
                        .map { resp -> onProcessModifyResult(resp) }
                        .onErrorReturn { PswModifyResult.ModifyResult.Failure(it) }
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(PswModifyResult.ModifyResult.InFlight)
                    else -> Observable.just(PswModifyResult.ModifyResult.Failure(Errors.SimpleMessageError(ParamHelper.getErrMsg(status))))
                }
            }
        }

    /**
     * Only the string code "0" is success; any other code becomes a Failure carrying getErrMsg's
     * message for that code.
     */
    private fun onProcessModifyResult(response: BaseResponse<CommonResp>): PswModifyResult.ModifyResult =
        if (response.code == "0") PswModifyResult.ModifyResult.Success(response.data)
        else PswModifyResult.ModifyResult.Failure(Errors.SimpleMessageError(ParamHelper.getErrMsg(response.code)))

    /**
     * publish shares one subscription to the actions among the three branches, so each action is
     * seen once by every filter.
     */
    val actionProcessor: ObservableTransformer<PswModifyAction, PswModifyResult> =
        ObservableTransformer { actions ->
            actions.publish {
                Observable.mergeArray(
                    it.ofType(PswModifyAction.InitialAction::class.java).compose(initialActionTransformer),
                    it.ofType(PswModifyAction.ModifyAction::class.java).compose(modifyActionTransformer),
                    // Actions that none of the transformers above handle
                    ActivityStack.handleUnknownActions(it.filter { action ->
                        action !is PswModifyAction.InitialAction && action !is PswModifyAction.ModifyAction
                    })
                )
            }
        }
}
