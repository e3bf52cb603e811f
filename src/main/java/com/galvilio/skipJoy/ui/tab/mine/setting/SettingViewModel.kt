/*
 * Drives the settings screen. Intents pushed through processIntents are mapped to SettingAction,
 * run through the holder's processor, and folded into SettingViewState. states() replays the
 * latest of those states to each subscriber. The pipeline is built once, when the view model is
 * created.
 */
package com.galvilio.skipJoy.ui.tab.mine.setting

import app.request.base.AbstractRequest
import arch.core.ext.ActivityStack
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class SettingViewModel(private val actionProcessorHolder: SettingActionProcessorHolder) :
    AbstractRequest<SettingIntent, SettingViewState>() {

    private val intentSubject: PublishSubject<SettingIntent> = PublishSubject.create()

    /**
     * This must stay below intentSubject because compose() reads that field while this initializer
     * runs.
     */
    private val statesObservable: Observable<SettingViewState> = compose()

    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)

    /**
     * The when is exhaustive over the sealed SettingIntent, so a new intent will not compile until
     * it is mapped here.
     */
    private fun actionFromIntent(intent: SettingIntent): SettingAction = when (intent) {
        is SettingIntent.InitialIntent -> SettingAction.InitialAction
        is SettingIntent.LoginOutIntent -> SettingAction.LoginOutAction
    }

    private fun compose(): Observable<SettingViewState> {
        return intentSubject
            .publish { intent ->
                Observable.merge(intent.ofType(SettingIntent.InitialIntent::class.java).take(1),
                    ActivityStack.notOfType(intent, SettingIntent.InitialIntent::class.java))
            }
            .map { actionFromIntent(it) }
            .compose(actionProcessorHolder.actionProcessor)
            .scan(SettingViewState.idle(), reducer)
            // Emits the state, then a copy with the one-shot event cleared
            .switchMap { if (it.uiEvent == null) Observable.just(it) else Observable.just(it, it.copy(uiEvent = null)) }
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }

    fun processIntents(intents: Observable<SettingIntent>) {
        // A completing or failing intents stream is forwarded into intentSubject and would end
        // states(); disposal follows this view model's lifecycle.
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    fun states(): Observable<SettingViewState> = statesObservable

    companion object {
        /**
         * InFlight sets loading. Success clears loading and the error and sets LoginOutSuccess,
         * while Failure keeps the error with no event.
         */
        private val reducer = BiFunction { previousState: SettingViewState, result: SettingResult ->
            when (result) {
                is SettingResult.InitialResult -> previousState.copy(isLoading = false, errors = null, uiEvent = null)
                is SettingResult.LoginOutResult.Success -> previousState.copy(isLoading = false, errors = null,
                    uiEvent = SettingViewState.SettingViewStateEvent.LoginOutSuccess(result.resp))
                is SettingResult.LoginOutResult.Failure -> previousState.copy(isLoading = false, errors = result.error, uiEvent = null)
                is SettingResult.LoginOutResult.InFlight -> previousState.copy(isLoading = true, errors = null, uiEvent = null)
            }
        }
    }
}
