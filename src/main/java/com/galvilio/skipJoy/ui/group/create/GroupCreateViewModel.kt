/*
 * Turns group-creation intents into a replayed stream of view states. The first InitialIntent and
 * every other intent become actions, the action processor turns them into results, and the reducer
 * folds those into states starting from idle. A success event is emitted once and then cleared,
 * and equal consecutive states are dropped. The chain is live from construction, so states() hands
 * each new subscriber the latest state.
 */
package com.galvilio.skipJoy.ui.group.create

import app.request.base.AbstractRequest
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

class GroupCreateViewModel(private val actionProcessorHolder: GroupCreateActionProcessorHolder) : AbstractRequest<GroupCreateIntent,GroupCreateViewState>()  {

    /**
     * Must be declared before statesObservable, because property initializers run in order and
     * compose() reads this field during construction.
     */
    private val intentSubject = PublishSubject.create<GroupCreateIntent>()

    private val statesObservable: Observable<GroupCreateViewState> = compose()


    /**
     * autoDisposable(this) in processIntents ends that subscription when this CompletableSource
     * completes.
     */
    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)

    /**
     * publish lets both branches share one upstream subscription, so a repeated InitialIntent
     * never reaches the action processor a second time.
     */
    private val intentFilter: ObservableTransformer<GroupCreateIntent, GroupCreateIntent>
        get() = ObservableTransformer { intents ->
            intents.publish { shared ->
                Observable.merge(
                    shared.ofType(GroupCreateIntent.InitialIntent::class.java).take(1),
                    shared.filter { it !is GroupCreateIntent.InitialIntent }
                )
            }
        }

    private fun actionFromIntent(intent: GroupCreateIntent): GroupCreateAction {
        return when (intent) {
            is GroupCreateIntent.InitialIntent -> GroupCreateAction.InitialAction
            is GroupCreateIntent.CreateIntent -> GroupCreateAction.CreateAction(intent.group)
        }
    }

    /**
     * Only uiEvent is cleared here, so errors stays in the state until a later result replaces it.
     * Example: two Failure results with equal errors give equal states, and distinctUntilChanged
     * drops the second.
     */
    private val specialEventProcessor: Function<GroupCreateViewState, ObservableSource<GroupCreateViewState>>
        get() = Function { viewState ->
            if (viewState.uiEvent == null) {
                Observable.just(viewState)
            } else {
                // emit the event once, then the same state with the event cleared
                val cleanedState = viewState.copy(uiEvent = null)
                Observable.just(viewState, cleanedState)
            }
        }

    private fun compose(): Observable<GroupCreateViewState> {
        return intentSubject
            .compose(intentFilter)
            .map { actionFromIntent(it) }
            .compose(actionProcessorHolder.actionProcessor)
            .scan(GroupCreateViewState.idle(),reducer)
            .switchMap(specialEventProcessor)
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }

    companion object {

        private val reducer = BiFunction<GroupCreateViewState, GroupCreateResult, GroupCreateViewState> { previousState, result ->
            when (result) {
                is GroupCreateResult.InitialResult -> {
                    // Returning the same state means distinctUntilChanged emits nothing for an
                    // InitialResult.
                    previousState
                }
                is GroupCreateResult.CreateResult.InFlight -> previousState.copy(isLoading = true, errors = null, uiEvent = null)
                is GroupCreateResult.CreateResult.Success -> previousState.copy(isLoading = false, errors = null,
                    uiEvent = GroupCreateViewState.GroupCreateViewStateEvent.GroupCreateSuccess(result.resp))
                is GroupCreateResult.CreateResult.Failure -> previousState.copy(isLoading = false, errors = result.error, uiEvent = null)
            }
        }
    }

    fun processIntents(intents: Observable<GroupCreateIntent>) {
        // Every call feeds the same subject, and a completion or error from the caller's stream
        // terminates it and ends the state stream.
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    fun states(): Observable<GroupCreateViewState> {
        return statesObservable
    }
}
