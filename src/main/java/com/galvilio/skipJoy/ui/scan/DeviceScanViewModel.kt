/*
 * Drives the scan screen's state. Intents that the view pushes through processIntents land in
 * intentSubject and become actions. They pass through the processor holder's transformer, and the
 * companion reducer folds each result into the previous state. The view reads the resulting stream
 * through states(). Because the chain starts when the view model is built, intents are handled
 * whether or not anyone observes states.
 */
package com.galvilio.skipJoy.ui.scan

import app.request.base.AbstractRequest
import arch.core.ext.ActivityStack
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class DeviceScanViewModel(private val actionProcessorHolder: DeviceScanActionProcessorHolder) :
    AbstractRequest<DeviceScanIntent, DeviceScanViewState>() {

    private val intentSubject: PublishSubject<DeviceScanIntent> = PublishSubject.create()

    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)

    /**
     * Every InitialIntent passes, however often it is sent. All other intents go through
     * ActivityStack.notOfType on the same shared subscription.
     */
    private val intentFilter = ObservableTransformer<DeviceScanIntent, DeviceScanIntent> { upstream ->
        upstream.publish { intent ->
            Observable.merge(
                intent.ofType(DeviceScanIntent.InitialIntent::class.java),
                ActivityStack.notOfType(intent, DeviceScanIntent.InitialIntent::class.java)
            )
        }
    }

    private fun actionFromIntent(intent: DeviceScanIntent): DeviceScanAction = when (intent) {
        is DeviceScanIntent.InitialIntent -> DeviceScanAction.InitialAction
        is DeviceScanIntent.DevBindIntent -> DeviceScanAction.DevBindAction(intent.device)
    }

    /**
     * scan emits idle first, then one state per result. A state carrying an event or error is
     * followed by a copy with both cleared, so each event renders once. For example,
     * DevBindResult.Success yields (false, null, DevBindSuccess) and then (false, null, null).
     * distinctUntilChanged drops a state equal to the one before it, such as a second InFlight in
     * a row. replay(1).autoConnect(0) subscribes at once and hands the latest state to new
     * observers.
     */
    private fun compose(): Observable<DeviceScanViewState> = intentSubject
        .compose(intentFilter)
        .map { actionFromIntent(it) }
        .compose(actionProcessorHolder.actionProcessor)
        .scan(DeviceScanViewState.idle(), reducer)
        .switchMap { state ->
            if (state.uiEvent == null && state.errors == null) Observable.just(state)
            else Observable.just(state, state.copy(uiEvent = null, errors = null))
        }
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)

    /**
     * Must stay below intentSubject and intentFilter: compose reads both, and properties are
     * initialized in declaration order.
     */
    private val statesObservable: Observable<DeviceScanViewState> = compose()

    fun processIntents(intents: Observable<DeviceScanIntent>) {
        // AutoDispose ends this subscription along with this view model's scope.
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    fun states(): Observable<DeviceScanViewState> = statesObservable

    companion object {
        private val reducer = BiFunction { previous: DeviceScanViewState, result: DeviceScanResult ->
            when (result) {
                is DeviceScanResult.InitialResult.Success -> previous.copy(isLoading = false, errors = null,
                    uiEvent = DeviceScanViewState.DeviceScanViewStateEvent.InitialSuccess(result.macs))
                is DeviceScanResult.InitialResult.Failure -> previous.copy(isLoading = false, errors = result.error, uiEvent = null)
                is DeviceScanResult.DevBindResult.Success -> previous.copy(isLoading = false, errors = null,
                    uiEvent = DeviceScanViewState.DeviceScanViewStateEvent.DevBindSuccess(result.bind))
                is DeviceScanResult.DevBindResult.Failure -> previous.copy(isLoading = false, errors = result.error, uiEvent = null)
                is DeviceScanResult.DevBindResult.InFlight -> previous.copy(isLoading = true, errors = null, uiEvent = null)
            }
        }
    }
}
