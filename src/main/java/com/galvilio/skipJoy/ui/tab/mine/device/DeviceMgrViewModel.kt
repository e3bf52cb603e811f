/*
 * Turns device management intents into DeviceMgrViewState through a pipeline built once at
 * construction. Intents pushed through processIntents enter intentSubject and become
 * DeviceMgrAction values. The holder's processor turns those into DeviceMgrResult values, and the
 * reducer folds each into a new state. states() replays the latest state to each subscriber.
 */
package com.galvilio.skipJoy.ui.tab.mine.device

import app.request.base.AbstractRequest
import arch.core.ext.ActivityStack
import com.galvilio.skipJoy.ui.tab.mine.device.DeviceMgrViewState.DeviceMgrViewStateEvent
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class DeviceMgrViewModel(private val actionProcessorHolder: DeviceMgrActionProcessorHolder) :
    AbstractRequest<DeviceMgrIntent, DeviceMgrViewState>() {

    /**
     * Entry point for every intent; views can attach and detach without rebuilding the pipeline
     * that sits on it.
     */
    private val intentSubject: PublishSubject<DeviceMgrIntent> = PublishSubject.create()

    /**
     * This must be initialized after intentSubject because compose() reads that field; declared
     * above it, the subject would be null during compose().
     */
    private val statesObservable: Observable<DeviceMgrViewState> = compose()

    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)

    /**
     * The when is exhaustive over the sealed intents, so a new intent type will not compile until
     * it gets an action here.
     */
    private fun actionFromIntent(intent: DeviceMgrIntent): DeviceMgrAction = when (intent) {
        is DeviceMgrIntent.InitialIntent -> DeviceMgrAction.InitialAction
        is DeviceMgrIntent.DeviceDelIntent -> DeviceMgrAction.DeviceDelAction(intent.bind)
        is DeviceMgrIntent.ModifyNameIntent -> DeviceMgrAction.ModifyNameAction(intent.name, intent.deviceId)
    }

    private fun compose(): Observable<DeviceMgrViewState> {
        return intentSubject
            .publish { intent ->
                Observable.merge(intent.ofType(DeviceMgrIntent.InitialIntent::class.java),
                    ActivityStack.notOfType(intent, DeviceMgrIntent.InitialIntent::class.java))
            }
            .map { actionFromIntent(it) }
            .compose(actionProcessorHolder.actionProcessor)
            .scan(DeviceMgrViewState.idle(), reducer)
            // Emits the state, then a copy with the one-shot event cleared
            .switchMap { if (it.uiEvent == null) Observable.just(it) else Observable.just(it, it.copy(uiEvent = null)) }
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }

    fun processIntents(intents: Observable<DeviceMgrIntent>) {
        // Subscribing intentSubject to the caller's stream also forwards completion and errors,
        // which would end states(); disposal follows this view model's lifecycle.
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    fun states(): Observable<DeviceMgrViewState> = statesObservable

    companion object {
        /**
         * Each InFlight sets isLoading and clears the error and the event, and each Failure clears
         * loading and keeps its error. Each Success clears both and sets the matching event:
         * InitialSuccess with the bind list, or DelBindSuccess or ModifySuccess with the response.
         * A delete therefore renders loading, then DelBindSuccess, then the same state without the
         * event.
         */
        private val reducer = BiFunction { previousState: DeviceMgrViewState, result: DeviceMgrResult ->
            when (result) {
                is DeviceMgrResult.InitialResult.Success -> previousState.copy(isLoading = false, errors = null,
                    uiEvent = DeviceMgrViewStateEvent.InitialSuccess(result.resp))
                is DeviceMgrResult.InitialResult.Failure -> previousState.copy(isLoading = false, errors = result.error, uiEvent = null)
                is DeviceMgrResult.DelBindResult.Success -> previousState.copy(isLoading = false, errors = null,
                    uiEvent = DeviceMgrViewStateEvent.DelBindSuccess(result.resp))
                is DeviceMgrResult.DelBindResult.Failure -> previousState.copy(isLoading = false, errors = result.error, uiEvent = null)
                is DeviceMgrResult.DelBindResult.InFlight -> previousState.copy(isLoading = true, errors = null, uiEvent = null)
                is DeviceMgrResult.ModifyNameResult.Success -> previousState.copy(isLoading = false, errors = null,
                    uiEvent = DeviceMgrViewStateEvent.ModifySuccess(result.resp))
                is DeviceMgrResult.ModifyNameResult.Failure -> previousState.copy(isLoading = false, errors = result.error, uiEvent = null)
                is DeviceMgrResult.ModifyNameResult.InFlight -> previousState.copy(isLoading = true, errors = null, uiEvent = null)
            }
        }
    }
}
