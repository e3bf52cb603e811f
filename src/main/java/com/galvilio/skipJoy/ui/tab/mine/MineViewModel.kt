/*
 * Builds the tab's state stream from its intents. Intents enter intentSubject, pass a filter that
 * lets one initial load through, become actions, and run through the holder. Each result is
 * reduced into one state. The chain is connected when the view model is built and replays its last
 * state to later subscribers.
 */
package com.galvilio.skipJoy.ui.tab.mine

import app.request.base.AbstractRequest
import arch.core.ext.ActivityStack
import com.galvilio.skipJoy.ui.tab.mine.MineViewState.MineViewStateEvent
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class MineViewModel(private val actionProcessorHolder: MineActionProcessorHolder) :
    AbstractRequest<MineIntent, MineViewState>() {

    private val intentSubject: PublishSubject<MineIntent> = PublishSubject.create()

    /**
     * Must stay below intentSubject: initialisers run in declaration order and compose subscribes
     * to the subject.
     */
    private val statesObservable: Observable<MineViewState> = compose()

    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)

    /**
     * Each intent becomes the action of the same meaning; renaming and unbinding keep their name,
     * device id or binding record.
     */
    private fun actionFromIntent(intent: MineIntent): MineAction = when (intent) {
        is MineIntent.InitialIntent -> MineAction.InitialAction
        is MineIntent.LoginOutIntent -> MineAction.LoginOutAction
        is MineIntent.ModifyNameIntent -> MineAction.ModifyNameAction(intent.name, intent.deviceId)
        is MineIntent.DeviceDelIntent -> MineAction.DeviceDelAction(intent.bind)
    }

    /**
     * Example: if DelBindResult.InFlight then Success arrive, the states are isLoading true, then
     * isLoading false with DelBindSuccess, then that state with uiEvent null. replay(1) keeps only
     * that last copy, so a view subscribing later does not handle the unbinding again.
     */
    private fun compose(): Observable<MineViewState> {
        // publish shares one subscription to the subject between both branches; take(1) passes
        // just the first InitialIntent, so only one initial load runs.
        return intentSubject
            .publish { intent ->
                Observable.merge(intent.ofType(MineIntent.InitialIntent::class.java).take(1),
                    ActivityStack.notOfType(intent, MineIntent.InitialIntent::class.java))
            }
            .map { actionFromIntent(it) }
            .compose(actionProcessorHolder.actionProcessor)
            .scan(MineViewState.idle(), reducer)
            // Emits the state, then a copy with the one-shot event cleared
            .switchMap { if (it.uiEvent == null) Observable.just(it) else Observable.just(it, it.copy(uiEvent = null)) }
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }

    fun processIntents(intents: Observable<MineIntent>) {
        // The subject is the observer here, so completion or an error on intents ends
        // intentSubject as well. AutoDispose stops the subscription when this view model's scope
        // ends.
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    fun states(): Observable<MineViewState> = statesObservable

    companion object {
        /**
         * The when covers all eleven MineResult leaves, so adding one breaks compilation until it
         * is reduced here. Each InFlight sets isLoading true and clears error and event; each
         * Success sets its event; each Failure keeps its error.
         */
        private val reducer = BiFunction { previousState: MineViewState, result: MineResult ->
            when (result) {
                is MineResult.InitialResult.Success -> previousState.copy(isLoading = false, errors = null,
                    uiEvent = MineViewStateEvent.InitialSuccess(result.resp))
                is MineResult.InitialResult.Failure -> previousState.copy(isLoading = false, errors = result.error, uiEvent = null)
                is MineResult.LoginOutResult.Success -> previousState.copy(isLoading = false, errors = null,
                    uiEvent = MineViewStateEvent.LoginOutSuccess(result.resp))
                is MineResult.LoginOutResult.Failure -> previousState.copy(isLoading = false, errors = result.error, uiEvent = null)
                is MineResult.LoginOutResult.InFlight -> previousState.copy(isLoading = true, errors = null, uiEvent = null)
                is MineResult.DelBindResult.Success -> previousState.copy(isLoading = false, errors = null,
                    uiEvent = MineViewStateEvent.DelBindSuccess(result.resp))
                is MineResult.DelBindResult.Failure -> previousState.copy(isLoading = false, errors = result.error, uiEvent = null)
                is MineResult.DelBindResult.InFlight -> previousState.copy(isLoading = true, errors = null, uiEvent = null)
                is MineResult.ModifyNameResult.Success -> previousState.copy(isLoading = false, errors = null,
                    uiEvent = MineViewStateEvent.ModifySuccess(result.resp))
                is MineResult.ModifyNameResult.Failure -> previousState.copy(isLoading = false, errors = result.error, uiEvent = null)
                is MineResult.ModifyNameResult.InFlight -> previousState.copy(isLoading = true, errors = null, uiEvent = null)
            }
        }
    }
}
