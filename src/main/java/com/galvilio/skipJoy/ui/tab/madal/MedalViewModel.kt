/*
 * Turns medal intents into view states. Intents enter intentSubject, become actions, pass through
 * the holder's transformer and are folded by the reducer into one state shared with the view. The
 * stream starts when the view model is built and keeps its last state.
 */
package com.galvilio.skipJoy.ui.tab.madal

import app.request.base.AbstractRequest
import arch.core.ext.ActivityStack
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class MedalViewModel(private val actionProcessorHolder: MedalActionProcessorHolder) :
    AbstractRequest<MedalIntent, MedalViewState>() {

    private val intentSubject: PublishSubject<MedalIntent> = PublishSubject.create()

    /**
     * Must stay below intentSubject: property initialisers run top to bottom, and compose reads
     * the subject.
     */
    private val statesObservable: Observable<MedalViewState> = compose()

    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)

    private fun actionFromIntent(intent: MedalIntent): MedalAction = when (intent) {
        is MedalIntent.InitialIntent -> MedalAction.InitialAction
        is MedalIntent.QueryMetalsIntent -> MedalAction.QueryMetalAction
        is MedalIntent.UploadMetalsIntent -> MedalAction.UploadMetalsAction(intent.list)
    }

    /**
     * Example: a successful InitialAction yields idle, then the state holding InitialSuccess, then
     * the same state with uiEvent null. replay(1) keeps that cleared copy, so a later subscriber
     * does not get the event twice, and autoConnect(0) starts the chain with no subscriber.
     */
    private fun compose(): Observable<MedalViewState> {
        // publish shares one subscription to the subject between both branches, and take(1) lets
        // only the first InitialIntent through its branch.
        return intentSubject
            .publish { intent ->
                Observable.merge(intent.ofType(MedalIntent.InitialIntent::class.java).take(1),
                    ActivityStack.notOfType(intent, MedalIntent.InitialIntent::class.java))
            }
            .map { actionFromIntent(it) }
            .compose(actionProcessorHolder.actionProcessor)
            .scan(MedalViewState.idle(), reducer)
            // Emits the state, then a copy with the one-shot event cleared
            .switchMap { if (it.uiEvent == null) Observable.just(it) else Observable.just(it, it.copy(uiEvent = null)) }
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }

    fun processIntents(intents: Observable<MedalIntent>) {
        // The subject itself is the observer, so completion or an error on intents also ends
        // intentSubject. AutoDispose ends the subscription with this view model's scope.
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    fun states(): Observable<MedalViewState> = statesObservable

    companion object {
        /**
         * isLoading is true only for UploadMetalsResult.InFlight; each Success clears the error
         * and sets its event, each Failure stores the error and clears the event.
         */
        private val reducer = BiFunction { previousState: MedalViewState, result: MedalResult ->
            when (result) {
                is MedalResult.InitialResult.Success -> previousState.copy(isLoading = false, errors = null,
                    uiEvent = MedalViewState.MedalViewStateEvent.InitialSuccess(result.resp))
                is MedalResult.InitialResult.Failure -> previousState.copy(isLoading = false, errors = result.error, uiEvent = null)
                is MedalResult.UploadMetalsResult.Success -> previousState.copy(isLoading = false, errors = null,
                    uiEvent = MedalViewState.MedalViewStateEvent.UploadSuccess(result.resp))
                is MedalResult.UploadMetalsResult.Failure -> previousState.copy(isLoading = false, errors = result.error, uiEvent = null)
                is MedalResult.UploadMetalsResult.InFlight -> previousState.copy(isLoading = true, errors = null, uiEvent = null)
            }
        }
    }
}
