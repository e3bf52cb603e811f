/*
 * Turns group-settings intents into view states. Intents given to processIntents enter
 * intentSubject, are filtered, mapped to actions, run by the processor holder's transformer and
 * folded by the reducer. A state carrying a one-shot uiEvent is followed by a copy without it, and
 * the newest state is replayed to each subscriber of states().
 */
package com.galvilio.skipJoy.ui.group.setting

import app.request.base.AbstractRequest
import arch.core.ext.ActivityStack
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class GroupSettingViewModel(private val actionProcessorHolder: GroupSettingActionProcessorHolder) :
    AbstractRequest<GroupSettingIntent, GroupSettingViewState>() {

    private val intentSubject: PublishSubject<GroupSettingIntent> = PublishSubject.create()

    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)

    /**
     * publish shares one upstream subscription between both branches; take(1) passes only the
     * first InitialIntent, so any later one, such as from a re-attached view, starts no second
     * load.
     */
    private val intentFilter = ObservableTransformer<GroupSettingIntent, GroupSettingIntent> { upstream ->
        upstream.publish { intent ->
            Observable.merge(
                intent.ofType(GroupSettingIntent.InitialIntent::class.java).take(1),
                ActivityStack.notOfType(intent, GroupSettingIntent.InitialIntent::class.java)
            )
        }
    }

    private fun actionFromIntent(intent: GroupSettingIntent): GroupSettingAction = when (intent) {
        is GroupSettingIntent.InitialIntent -> GroupSettingAction.InitialAction
        is GroupSettingIntent.DisBandIntent -> GroupSettingAction.DisBandAction(intent.password)
    }

    private fun compose(): Observable<GroupSettingViewState> = intentSubject
        .compose(intentFilter)
        .map { actionFromIntent(it) }
        .compose(actionProcessorHolder.actionProcessor)
        .scan(GroupSettingViewState.idle(), reducer)
        .switchMap { state ->
            if (state.uiEvent == null) Observable.just(state) else Observable.just(state, state.copy(uiEvent = null))
        }
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)

    /**
     * Must stay below intentSubject and intentFilter: compose() runs during construction and reads
     * both, so moving this line above them would find them still null.
     */
    private val statesObservable: Observable<GroupSettingViewState> = compose()

    /**
     * The subject subscribes as an observer, so if the given stream completes or errors,
     * intentSubject terminates with it and the states stream ends too.
     */
    fun processIntents(intents: Observable<GroupSettingIntent>) {
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    fun states(): Observable<GroupSettingViewState> = statesObservable

    companion object {
        /**
         * Each branch sets uiEvent explicitly, so an event left in scan's accumulator never leaks
         * into the next state; only DisbandResult.InFlight turns isLoading on.
         */
        private val reducer = BiFunction { previous: GroupSettingViewState, result: GroupSettingResult ->
            when (result) {
                is GroupSettingResult.InitialResult.Success -> previous.copy(isLoading = false, errors = null,
                    uiEvent = GroupSettingViewState.GroupSettingViewStateEvent.InitialSuccess(result.groups))
                is GroupSettingResult.InitialResult.Failure -> previous.copy(isLoading = false, errors = result.error, uiEvent = null)
                is GroupSettingResult.DisbandResult.Success -> previous.copy(isLoading = false, errors = null,
                    uiEvent = GroupSettingViewState.GroupSettingViewStateEvent.DisbandSuccess(result.resp))
                is GroupSettingResult.DisbandResult.Failure -> previous.copy(isLoading = false, errors = result.error, uiEvent = null)
                is GroupSettingResult.DisbandResult.InFlight -> previous.copy(isLoading = true, errors = null, uiEvent = null)
            }
        }
    }
}
