/*
 * Drives the splash screen's state. Intents pushed through processIntents land in intentSubject
 * and are mapped to actions. The processor holder turns them into results, and the companion
 * reducer folds them into state starting from idle. Each state holding an event or error is
 * followed by a cleared copy, so it renders once. The chain connects when the view model is built
 * and replays the latest state to new observers.
 */
package com.galvilio.skipJoy.ui.splash

import app.request.base.AbstractRequest
import arch.core.ext.ActivityStack
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

class SplashViewModel(private val actionProcessorHolder: SplashActionProcessorHolder) : AbstractRequest<SplashIntent, SplashViewState>() {

    private val intentSubject = PublishSubject.create<SplashIntent>()

    /**
     * Declared before intentFilter and specialEventProcessor. That still works because both are
     * getters without backing fields; intentSubject above must stay first.
     */
    private val statesObservable: Observable<SplashViewState> = compose()

    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)

    /**
     * Each access builds a new transformer, and compose reads it once. take(1) lets only the first
     * InitialIntent through for the view model's lifetime, so an InitialIntent sent by a later
     * processIntents call does not reload the settings.
     */
    private val intentFilter: ObservableTransformer<SplashIntent, SplashIntent>
        get() = ObservableTransformer { intents ->
            intents.publish { shared ->
                Observable.merge(
                    shared.ofType(SplashIntent.InitialIntent::class.java).take(1),
                    ActivityStack.notOfType(shared, SplashIntent.InitialIntent::class.java)
                )
            }
        }

    /**
     * Every intent other than InitialIntent becomes DownLoadAction.
     */
    private fun actionFromIntent(intent: SplashIntent): SplashAction =
        if (intent is SplashIntent.InitialIntent) SplashAction.InitialAction.INSTANCE else SplashAction.DownLoadAction.INSTANCE

    private val specialEventProcessor: Function<SplashViewState, ObservableSource<SplashViewState>>
        get() = Function { viewState ->
            if (viewState.uiEvent == null && viewState.errors == null) {
                Observable.just(viewState)
            } else {
                Observable.just(viewState, viewState.copy(uiEvent = null, errors = null))
            }
        }

    private fun compose(): Observable<SplashViewState> {
        return intentSubject
            .compose(intentFilter)
            .map { actionFromIntent(it) }
            .compose(actionProcessorHolder.actionProcessor)
            .scan(SplashViewState.idle(), reducer)
            .switchMap(specialEventProcessor)
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }

    companion object {
        /**
         * copy is positional here: isLoading, errors, uiEvent. Both InFlight results set loading
         * and clear the error and event.
         */
        private val reducer = BiFunction<SplashViewState, SplashResult, SplashViewState> { previousState, result ->
            when (result) {
                is SplashResult.InitialResult.InFlight -> previousState.copy(true, null, null)
                is SplashResult.InitialResult.Failure -> previousState.copy(false, result.error, null)
                is SplashResult.InitialResult.Success -> previousState.copy(false, null, SplashViewState.LoginUiEvent.InitialSuccess(result.resp))
                is SplashResult.DownLoadResult.InFlight -> previousState.copy(true, null, null)
                is SplashResult.DownLoadResult.Failure -> previousState.copy(false, result.error, null)
                is SplashResult.DownLoadResult.Success -> previousState.copy(false, null, SplashViewState.LoginUiEvent.DownLoadSuccess(result.resp))
            }
        }
    }

    fun processIntents(intents: Observable<SplashIntent>) {
        // Pipes the view's intents into intentSubject until AutoDispose ends the subscription with
        // this view model's scope.
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    fun states(): Observable<SplashViewState> = statesObservable
}
