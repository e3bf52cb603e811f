/*
 * Routes splash actions to two requests. Each emits InFlight first, runs on the io scheduler,
 * delivers on the ui scheduler and turns any error into a Failure result. One shared subscription
 * sends each action to exactly one branch. Actions of any other type go to
 * ActivityStack.handleUnknownActions.
 */
package com.galvilio.skipJoy.ui.splash

import arch.core.ext.ActivityStack
import com.galvilio.skipJoy.base.BaseApplication
import com.galvilio.skipJoy.entity.CommonResp
import com.galvilio.skipJoy.http.scheduler.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

class SplashActionProcessorHolder(private val repository: SplashRepository, private val schedulers: SchedulerProvider) {

    private val initialActionTransformer: ObservableTransformer<SplashAction.InitialAction, SplashResult.InitialResult> =
        ObservableTransformer { actions ->
            actions.flatMap {
                // the translations are downloaded to the app's cache folder
                val hasWritePermission = BaseApplication.INSTANCE.cacheDir.canWrite()
                // defer postpones the getSetting call until subscription, so with subscribeOn it
                // runs on the io scheduler rather than on the thread that emitted the action.
                // Success wraps the response's data as it is.
                Observable.defer { repository.getSetting(hasWritePermission) }
                    .map<SplashResult.InitialResult> { SplashResult.InitialResult.Success(it.data) }
                    .onErrorReturn { SplashResult.InitialResult.Failure(it) }
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(SplashResult.InitialResult.InFlight)
            }
        }

    /** The download's outcome is in the response code ("0": the current language was loaded). */
    private val downLoadActionTransformer: ObservableTransformer<SplashAction.DownLoadAction, SplashResult.DownLoadResult> =
        ObservableTransformer { actions ->
            actions.flatMap {
                // The string code becomes an Int, so "0" gives CommonResp(0). A non-numeric code
                // throws NumberFormatException inside map, and onErrorReturn turns that into a
                // Failure.
                Observable.defer { repository.downLoad() }
                    .map<SplashResult.DownLoadResult> { SplashResult.DownLoadResult.Success(CommonResp(it.code.toInt())) }
                    .onErrorReturn { SplashResult.DownLoadResult.Failure(it) }
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(SplashResult.DownLoadResult.InFlight)
            }
        }

    /**
     * publish shares one subscription to the actions among the three branches, whose filters are
     * disjoint.
     */
    val actionProcessor: ObservableTransformer<SplashAction, SplashResult> = ObservableTransformer { actions ->
        actions.publish { shared ->
            Observable.mergeArray(
                shared.ofType(SplashAction.InitialAction::class.java).compose(initialActionTransformer),
                shared.ofType(SplashAction.DownLoadAction::class.java).compose(downLoadActionTransformer),
                ActivityStack.handleUnknownActions(shared.filter {
                    it !is SplashAction.InitialAction && it !is SplashAction.DownLoadAction
                })
            )
        }
    }
}
