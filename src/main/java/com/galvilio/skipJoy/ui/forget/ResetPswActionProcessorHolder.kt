/*
 * Turns reset-password actions into results. actionProcessor shares the incoming actions, routes
 * each type to its own transformer and merges the results into one stream. Code and reset requests
 * first check their parameters with ParamHelper; only status -1 lets a request reach the
 * repository, which runs on the io scheduler and delivers on the ui scheduler. Every failure
 * becomes a Failure result rather than ending the stream: a bad parameter, a non-"0" response code
 * or a thrown error.
 */
package com.galvilio.skipJoy.ui.forget

import com.galvilio.skipJoy.base.BaseResponse
import com.galvilio.skipJoy.entity.Errors
import com.galvilio.skipJoy.entity.PsdResetResp
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider
import com.galvilio.skipJoy.utils.ParamHelper
import arch.core.ext.ActivityStack
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class ResetPswActionProcessorHolder(private val repository:ResetPswDataSourceRepository,private val schedulers: SchedulerProvider) {

    /**
     * Each InitialAction yields one InitialResult and nothing else.
     */
    private val initialActionTransformer: ObservableTransformer<ResetPswAction.InitialAction, ResetPswResult.InitialResult> = ObservableTransformer {
        it.flatMap {
            Observable.just(ResetPswResult.InitialResult)
        }
    }

    private val verCoderClickActionTransformer:ObservableTransformer<ResetPswAction.VerCodeAction, ResetPswResult.VerCodeResult> = ObservableTransformer { actions ->
        actions.flatMap { action ->
            when (val emailStatus = ParamHelper.checkVerCode(action.email)) {
                -1 -> {
                    // flatMap subscribes to each request as it arrives, so two quick taps run two
                    // requests whose results may interleave.
                    repository.getVerCode(action.email!!)
                        .toObservable()
                        .flatMap { resp -> onProcessVerCodeResult(resp) }
                        .onErrorReturn {
                            ResetPswResult.VerCodeResult.Failure(
                                it
                            )
                        }
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(ResetPswResult.VerCodeResult.InFlight)
                }
                else ->  onGerVerCodeParamEmptyResult(emailStatus)
            }
        }
    }


    private val resetActionTransformer:ObservableTransformer<ResetPswAction.ResetAction, ResetPswResult.ResetResult> = ObservableTransformer { actions ->
        actions.flatMap { action ->
            when (val status = ParamHelper.checkResetParams(
                action.email,
                action.verCode,
                action.psd,
                action.psdConfirm
            )) {
                -1 -> {
                    // The password is sent as the upper-case MD5 of the upper-case MD5 of password + "hx"
                    repository.resetPsd(action.email!!,action.verCode!!, ParamHelper.MD5(ParamHelper.MD5(action.psd +"hx").uppercase()).uppercase(),action.verToken)
                        .toObservable()
                        .flatMap { resp -> onProcessRestResult(resp) }
                        .onErrorReturn {
                            ResetPswResult.ResetResult.Failure(
                                it
                            )
                        }
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(ResetPswResult.ResetResult.InFlight)
                }
                else -> onResetPsdParamEmptyResult(status)
            }
        }
    }


    private fun onGerVerCodeParamEmptyResult(status: Int): Observable<ResetPswResult.VerCodeResult> {
       // ParamHelper.getErrMsg turns the status into a message, which is emitted as a single
       // Failure.
       val errors=  Errors.SimpleMessageError(ParamHelper.getErrMsg(status))
        return Observable.just(errors).map { ResetPswResult.VerCodeResult.Failure(it) }
    }


    private fun onResetPsdParamEmptyResult(status: Int): Observable<ResetPswResult.ResetResult> {
        val errors=  Errors.SimpleMessageError(ParamHelper.getErrMsg(status))
        return Observable.just(errors).map { ResetPswResult.ResetResult.Failure(it) }
    }



    /**
     * Code "0" is success and carries response.data. Any other code is mapped to a message through
     * getErrMsg and emitted as a Failure, so server failures reach the screen the same way as
     * local checks.
     */
    private fun onProcessRestResult(response: BaseResponse<PsdResetResp>): Observable<ResetPswResult.ResetResult> {
        return when(response.code){
            "0"->{
                Observable.just(ResetPswResult.ResetResult.Success(response.data))
            }
            else->{
                val errors=  Errors.SimpleMessageError(ParamHelper.getErrMsg(response.code))
                Observable.just(errors).map { ResetPswResult.ResetResult.Failure(it) }

            }
                }
    }

    private fun onProcessVerCodeResult(response: BaseResponse<PsdResetResp>): Observable<ResetPswResult.VerCodeResult> {
        // This has the same mapping as onProcessRestResult, but it produces VerCodeResult values.
        return when(response.code){
            "0"->{
                Observable.just(ResetPswResult.VerCodeResult.Success(response.data))
            }
            else->{
                val errors=  Errors.SimpleMessageError(ParamHelper.getErrMsg(response.code))
                Observable.just(errors).map { ResetPswResult.VerCodeResult.Failure(it) }

            }
        }
    }

    val actionProcessor: ObservableTransformer<ResetPswAction, ResetPswResult> =
        ObservableTransformer<ResetPswAction, ResetPswResult> { actions ->
            actions.publish {
                Observable.mergeArray(
                    it.ofType(ResetPswAction.InitialAction::class.java).compose(initialActionTransformer),
                    it.ofType(ResetPswAction.VerCodeAction::class.java).compose(verCoderClickActionTransformer),
                    it.ofType(ResetPswAction.ResetAction::class.java).compose(resetActionTransformer),
                    // Actions that none of the transformers above handle
                    ActivityStack.handleUnknownActions(it.filter { action ->
                        action !is ResetPswAction.InitialAction && action !is ResetPswAction.VerCodeAction &&
                                action !is ResetPswAction.ResetAction
                    })
                )
            }
        }


}
