/*
 * Runs the member screen's loop: intents enter a subject, pass a filter, become actions, are
 * processed into results and are folded by the reducer into one cached state stream. The activity
 * subscribes to states() and hands its intents to processIntents.
 */
package com.galvilio.skipJoy.ui.group.member

import app.request.base.AbstractRequest
import arch.core.ext.ActivityStack
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class GroupMemberViewModel(private val actionProcessorHolder: GroupMemberActionProcessorHolder) :
    AbstractRequest<GroupMemberIntent, GroupMemberViewState>() {

    private val intentSubject: PublishSubject<GroupMemberIntent> = PublishSubject.create()

    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)

    /**
     * Lets only the first InitialIntent through, so a re-created activity, whose intents again
     * start with one, does not repeat the initial load.
     */
    private val intentFilter = ObservableTransformer<GroupMemberIntent, GroupMemberIntent> { upstream ->
        upstream.publish { intent ->
            Observable.merge(
                intent.ofType(GroupMemberIntent.InitialIntent::class.java).take(1),
                ActivityStack.notOfType(intent, GroupMemberIntent.InitialIntent::class.java)
            )
        }
    }

    private fun actionFromIntent(intent: GroupMemberIntent): GroupMemberAction = when (intent) {
        is GroupMemberIntent.InitialIntent -> GroupMemberAction.InitialAction(intent.groupId)
        is GroupMemberIntent.MemberAddIntent -> GroupMemberAction.AddAction(intent.memberId)
        is GroupMemberIntent.MemberDelIntent -> GroupMemberAction.DelAction(intent.memberId)
    }

    private fun compose(): Observable<GroupMemberViewState> = intentSubject
        .compose(intentFilter)
        .map { actionFromIntent(it) }
        .compose(actionProcessorHolder.actionProcessor)
        .scan(GroupMemberViewState.idle(), reducer)
        .switchMap { state ->
            if (state.uiEvent == null) Observable.just(state) else Observable.just(state, state.copy(uiEvent = null))
        }
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)

    private val statesObservable: Observable<GroupMemberViewState> = compose()

    fun processIntents(intents: Observable<GroupMemberIntent>) {
        // Disposed through this view model's own scope, resolved from its lifecycle in
        // requestScope().
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    fun states(): Observable<GroupMemberViewState> = statesObservable

    companion object {
        /**
         * InFlight sets loading and clears error and event. Each Success clears loading and error
         * and records its event. Each Failure clears loading and event and records the error.
         */
        private val reducer = BiFunction { previous: GroupMemberViewState, result: GroupMemberResult ->
            when (result) {
                is GroupMemberResult.InitialResult.Success -> previous.copy(isLoading = false, errors = null,
                    uiEvent = GroupMemberViewState.GroupMemberViewStateEvent.InitialSuccess(result.users))
                is GroupMemberResult.InitialResult.Failure -> previous.copy(isLoading = false, errors = result.error, uiEvent = null)
                is GroupMemberResult.ChangeResult.Success -> previous.copy(isLoading = false, errors = null,
                    uiEvent = GroupMemberViewState.GroupMemberViewStateEvent.ChangeSuccess(result.resp))
                is GroupMemberResult.ChangeResult.Failure -> previous.copy(isLoading = false, errors = result.error, uiEvent = null)
                is GroupMemberResult.ChangeResult.InFlight -> previous.copy(isLoading = true, errors = null, uiEvent = null)
            }
        }
    }
}
