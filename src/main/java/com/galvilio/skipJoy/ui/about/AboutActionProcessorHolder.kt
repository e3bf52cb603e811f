/*
 * Turns each InitialAction into a stream of About results: InFlight first, then Success with the
 * response data or Failure.
 */
package com.galvilio.skipJoy.ui.about

import com.galvilio.skipJoy.entity.Errors
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider
import com.galvilio.skipJoy.utils.ParamHelper
import io.reactivex.ObservableTransformer

class AboutActionProcessorHolder(private val repository: AboutDataSourceRepository, private val schedulers: SchedulerProvider) {
    /**
     * ofType drops actions of any other type; flatMap lets several InitialActions run at once with
     * interleaved results.
     */
    val actionProcessor = ObservableTransformer<AboutAction, AboutResult> { actions ->
        actions.ofType(AboutAction.InitialAction::class.java).flatMap {
            // A code of "0" yields Success; any other code, say "1", yields Failure with
            // ParamHelper's message for it. onErrorReturn turns a stream error into Failure so the
            // outer stream survives. The fetch runs on io and its result arrives on ui; InFlight,
            // prepended by startWith, comes out on the subscribing thread.
            repository.getDevAndBind().toObservable()
                .map<AboutResult> { resp ->
                    if (resp.code == "0") AboutResult.InitialResult.Success(resp.data)
                    else AboutResult.InitialResult.Failure(Errors.SimpleMessageError(ParamHelper.getErrMsg(resp.code)))
                }
                .onErrorReturn { AboutResult.InitialResult.Failure(it) }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(AboutResult.InitialResult.InFlight)
        }
    }
}
