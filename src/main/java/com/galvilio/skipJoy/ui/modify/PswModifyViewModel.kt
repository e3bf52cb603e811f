/*
 * Keeps the password screen's state. processIntents feeds the view's intents into intentSubject.
 * compose maps them to actions, runs them through the processor holder and folds the results with
 * the reducer into PswModifyViewState, and states() replays the latest one. intentSubject has to
 * be initialized before statesObservable, because compose() connects to it while the constructor
 * runs.
 */
package com.galvilio.skipJoy.ui.modify

import app.request.base.AbstractRequest
import arch.core.ext.ActivityStack
import com.galvilio.skipJoy.ui.modify.PswModifyViewState.PswModifyViewStateEvent
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class PswModifyViewModel(private val actionProcessorHolder: PswModifyActionProcessorHolder) :
    AbstractRequest<PswModifyIntent, PswModifyViewState>() {

    private val intentSubject: PublishSubject<PswModifyIntent> = PublishSubject.create()

    private val statesObservable: Observable<PswModifyViewState> = compose()

    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)

    private fun actionFromIntent(intent: PswModifyIntent): PswModifyAction = when (intent) {
        is PswModifyIntent.InitialIntent -> PswModifyAction.InitialAction
        is PswModifyIntent.ModifyIntent -> PswModifyAction.ModifyAction(intent.oldPsd, intent.psd, intent.psdConfirm)
    }

    private fun compose(): Observable<PswModifyViewState> {
        // take(1) lets only the first InitialIntent through, so a view that sends it again
        // restarts nothing. scan begins with idle(), and distinctUntilChanged drops repeats such
        // as the unchanged state InitialResult yields. replay(1).autoConnect(0) connects at once
        // and gives a late subscriber the latest state. After an event that state is already the
        // cleared copy, so the event isn't shown again.
        return intentSubject
            .publish { intent ->
                Observable.merge(intent.ofType(PswModifyIntent.InitialIntent::class.java).take(1),
                    ActivityStack.notOfType(intent, PswModifyIntent.InitialIntent::class.java))
            }
            .map { actionFromIntent(it) }
            .compose(actionProcessorHolder.actionProcessor)
            .scan(PswModifyViewState.idle(), reducer)
            // Emits the state, then a copy with the one-shot event and error cleared
            .switchMap { if (it.uiEvent == null && it.errors == null) Observable.just(it) else Observable.just(it, it.copy(errors = null, uiEvent = null)) }
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }

    fun processIntents(intents: Observable<PswModifyIntent>) {
        // The subscription is disposed by AutoDispose against this view model's scope, the one
        // requestScope resolves, rather than the activity's.
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    fun states(): Observable<PswModifyViewState> = statesObservable

    companion object {
        /**
         * Example: a valid change yields InFlight (isLoading true and nothing else), then Success
         * (isLoading false with a ModifySuccess event). A rejected one yields InFlight, then
         * Failure carrying the error.
         */
        private val reducer = BiFunction { previousState: PswModifyViewState, result: PswModifyResult ->
            when (result) {
                is PswModifyResult.InitialResult -> previousState
                is PswModifyResult.ModifyResult.Success -> previousState.copy(isLoading = false, errors = null,
                    uiEvent = PswModifyViewStateEvent.ModifySuccess(result.resp))
                is PswModifyResult.ModifyResult.Failure -> previousState.copy(isLoading = false, errors = result.error, uiEvent = null)
                is PswModifyResult.ModifyResult.InFlight -> previousState.copy(isLoading = true, errors = null, uiEvent = null)
            }
        }
    }
}
