/*
 * Turns group-transfer intents into view states: intents from processIntents pass a filter, become
 * actions carrying the group or member id, run through the processor holder's transformer and are
 * reduced with scan into replayed states.
 */
package com.galvilio.skipJoy.ui.group.transfer

import app.request.base.AbstractRequest
import arch.core.ext.ActivityStack
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class GroupTransferViewModel(private val actionProcessorHolder: GroupTransferActionProcessorHolder) :
    AbstractRequest<GroupTransferIntent, GroupTransferViewState>() {

    private val intentSubject: PublishSubject<GroupTransferIntent> = PublishSubject.create()

    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)

    /**
     * Only the first InitialIntent gets through: if a later one names another groupId, it is
     * dropped and the first group's members stay loaded.
     */
    private val intentFilter = ObservableTransformer<GroupTransferIntent, GroupTransferIntent> { upstream ->
        upstream.publish { intent ->
            Observable.merge(
                intent.ofType(GroupTransferIntent.InitialIntent::class.java).take(1),
                ActivityStack.notOfType(intent, GroupTransferIntent.InitialIntent::class.java)
            )
        }
    }

    /**
     * when over the sealed intent type must be exhaustive, so a new intent subtype does not
     * compile until it is mapped here.
     */
    private fun actionFromIntent(intent: GroupTransferIntent): GroupTransferAction = when (intent) {
        is GroupTransferIntent.InitialIntent -> GroupTransferAction.InitialAction(intent.groupId)
        is GroupTransferIntent.TransferIntent -> GroupTransferAction.TransferAction(intent.memberId)
    }

    /**
     * Example: a TransferResult.Success reduces to a state with TransferSuccess, which is emitted
     * and then followed by the same state with uiEvent null, so the event is seen once and a late
     * subscriber gets only the cleared copy through replay(1).
     */
    private fun compose(): Observable<GroupTransferViewState> = intentSubject
        .compose(intentFilter)
        .map { actionFromIntent(it) }
        .compose(actionProcessorHolder.actionProcessor)
        .scan(GroupTransferViewState.idle(), reducer)
        .switchMap { state ->
            if (state.uiEvent == null) Observable.just(state) else Observable.just(state, state.copy(uiEvent = null))
        }
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)

    private val statesObservable: Observable<GroupTransferViewState> = compose()

    fun processIntents(intents: Observable<GroupTransferIntent>) {
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    fun states(): Observable<GroupTransferViewState> = statesObservable

    companion object {
        /**
         * InFlight sets isLoading and clears errors; a Success or Failure turns the flag back off.
         */
        private val reducer = BiFunction { previous: GroupTransferViewState, result: GroupTransferResult ->
            when (result) {
                is GroupTransferResult.InitialResult.Success -> previous.copy(isLoading = false, errors = null,
                    uiEvent = GroupTransferViewState.GroupTransferViewStateEvent.InitialSuccess(result.members))
                is GroupTransferResult.InitialResult.Failure -> previous.copy(isLoading = false, errors = result.error, uiEvent = null)
                is GroupTransferResult.TransferResult.Success -> previous.copy(isLoading = false, errors = null,
                    uiEvent = GroupTransferViewState.GroupTransferViewStateEvent.TransferSuccess(result.resp))
                is GroupTransferResult.TransferResult.Failure -> previous.copy(isLoading = false, errors = result.error, uiEvent = null)
                is GroupTransferResult.TransferResult.InFlight -> previous.copy(isLoading = true, errors = null, uiEvent = null)
            }
        }
    }
}
