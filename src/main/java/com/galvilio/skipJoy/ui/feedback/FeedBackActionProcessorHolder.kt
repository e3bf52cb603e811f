/*
 * Turns feedback actions into results: one shared action stream is split by type, submit and the
 * two uploads each go through the same request helper, and their results merge back. Each request
 * yields InFlight first, then Success or Failure for its reply, so a failing call never ends the
 * stream and later actions still run. Initial actions map straight to the initial result.
 */
package com.galvilio.skipJoy.ui.feedback

import arch.core.ext.ActivityStack
import com.galvilio.skipJoy.base.BaseResponse
import com.galvilio.skipJoy.entity.Errors
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider
import com.galvilio.skipJoy.utils.ParamHelper
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * In call, startWith sits before observeOn, so InFlight too is delivered on the main thread.
 */
class FeedBackActionProcessorHolder(private val repository: FeedBackDataSourceRepository, private val schedulers: SchedulerProvider) {

    /**
     * One call: its data on code "0", else the server's message as the error; InFlight first. All on
     * the main thread, since the log upload is asked for from a timer thread.
     */
    private fun <T> call(request: Flowable<BaseResponse<T>>, success: (T) -> FeedBackResult, failure: (Throwable) -> FeedBackResult,
                         inFlight: FeedBackResult): Observable<FeedBackResult> = request.toObservable()
        .map { resp -> if (resp.code == "0") success(resp.data) else failure(Errors.SimpleMessageError(ParamHelper.getErrMsg(resp.code))) }
        .onErrorReturn(failure)
        .subscribeOn(schedulers.io())
        .startWith(inFlight)
        .observeOn(schedulers.ui())

    /**
     * flatMap runs each submit as its own call, so two quick taps give two requests whose results
     * may interleave.
     */
    private val submit = ObservableTransformer<FeedBackAction.SubmitAction, FeedBackResult> { actions ->
        actions.flatMap { call(repository.feedback(it.req), FeedBackResult.ClickSubmitResult::Success,
            FeedBackResult.ClickSubmitResult::Failure, FeedBackResult.ClickSubmitResult.InFlight) }
    }

    /**
     * A failed log upload keeps the server's message or the thrown error, unlike the photo upload.
     */
    private val uploadFile = ObservableTransformer<FeedBackAction.UploadFileAction, FeedBackResult> { actions ->
        actions.flatMap { call(repository.uploadFile(it.path), FeedBackResult.UploadFileResult::Success,
            FeedBackResult.UploadFileResult::Failure, FeedBackResult.UploadFileResult.InFlight) }
    }

    // A failed photo is reported as UploadPhotoError, the one upload error the screen shows.
    private val uploadPhoto2 = ObservableTransformer<FeedBackAction.UploadPhoto2Action, FeedBackResult> { actions ->
        actions.flatMap { action -> call(repository.uploadPhoto2(action.path), FeedBackResult.UploadPhoto2Result::Success,
            { FeedBackResult.UploadPhoto2Result.Failure(Errors.UploadPhotoError(action.path)) }, FeedBackResult.UploadPhoto2Result.InFlight) }
    }

    /**
     * publish shares one subscription among the five branches; the last one passes every other
     * action type to ActivityStack.handleUnknownActions.
     */
    val actionProcessor = ObservableTransformer<FeedBackAction, FeedBackResult> { actions ->
        actions.publish { shared ->
            Observable.mergeArray(
                shared.ofType(FeedBackAction.InitialAction::class.java).map { FeedBackResult.InitialResult },
                shared.ofType(FeedBackAction.SubmitAction::class.java).compose(submit),
                shared.ofType(FeedBackAction.UploadFileAction::class.java).compose(uploadFile),
                shared.ofType(FeedBackAction.UploadPhoto2Action::class.java).compose(uploadPhoto2),
                ActivityStack.handleUnknownActions(shared.filter { it !is FeedBackAction.InitialAction && it !is FeedBackAction.SubmitAction
                        && it !is FeedBackAction.UploadFileAction && it !is FeedBackAction.UploadPhoto2Action }))
        }
    }
}
