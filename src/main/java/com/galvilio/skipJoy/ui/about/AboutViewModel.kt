/*
 * Turns the about screen's intents into view states: intents pushed into a subject become actions,
 * the processor holder turns them into results, and a reducer folds these into one state. A state
 * carrying an event or an error is followed at once by a copy with both cleared, so the state
 * replayed to a new subscriber never repeats a toast or a success. The chain connects when the
 * view model is built, so results that arrive while no screen is subscribed still update the kept
 * state.
 */
package com.galvilio.skipJoy.ui.about

import app.request.base.AbstractRequest
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class AboutViewModel(private val actionProcessorHolder: AboutActionProcessorHolder) : AbstractRequest<AboutIntent, AboutViewState>() {

    private val intentSubject: PublishSubject<AboutIntent> = PublishSubject.create()

    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)

    // Each screen asks once when it opens, a turned screen too, since the view model outlives it.
    private val statesObservable: Observable<AboutViewState> = intentSubject
        .ofType(AboutIntent.InitialIntent::class.java)
        .map<AboutAction> { AboutAction.InitialAction }
        .compose(actionProcessorHolder.actionProcessor)
        .scan(AboutViewState.idle(), reducer)
        .switchMap { state ->
            if (state.uiEvent == null && state.errors == null) Observable.just(state)
            else Observable.just(state, state.copy(uiEvent = null, errors = null))
        }
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)

    fun processIntents(intents: Observable<AboutIntent>) {
        // The subject collects intents from each screen in turn; AutoDispose ends this
        // subscription with the scope from requestScope.
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    fun states(): Observable<AboutViewState> = statesObservable

    companion object {
        /**
         * InFlight sets loading and clears the rest; Success puts the reply in a one-shot event,
         * Failure puts the throwable in errors, and both end loading.
         */
        private val reducer = BiFunction { previous: AboutViewState, result: AboutResult ->
            when (result) {
                is AboutResult.InitialResult.Success -> previous.copy(isLoading = false, errors = null,
                    uiEvent = AboutViewState.AboutViewStateEvent.InitialSuccess(result.resp))
                is AboutResult.InitialResult.Failure -> previous.copy(isLoading = false, errors = result.error, uiEvent = null)
                is AboutResult.InitialResult.InFlight -> previous.copy(isLoading = true, errors = null, uiEvent = null)
            }
        }
    }
}
