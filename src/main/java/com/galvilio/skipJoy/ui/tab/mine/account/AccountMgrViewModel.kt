/*
 * Turns AccountMgrFragment intents into view states through a reactive pipeline built once for
 * each view model. Intents enter intentSubject and are mapped to actions. The holder's action
 * processor turns the actions into results, and the reducer folds each result into an
 * AccountMgrViewState. The state stream is replayed, so a view that subscribes again gets the
 * latest state at once.
 */
package com.galvilio.skipJoy.ui.tab.mine.account

import app.request.base.AbstractRequest
import arch.core.ext.ActivityStack
import com.galvilio.skipJoy.ui.tab.mine.account.AccountMgrViewState.AccountMgrViewStateEvent
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class AccountMgrViewModel(private val actionProcessorHolder: AccountMgrActionProcessorHolder) :
    AbstractRequest<AccountMgrIntent, AccountMgrViewState>() {

    /**
     * Shared entry for intents from every processIntents call; the state pipeline is built on it
     * once and outlives any single view subscription.
     */
    private val intentSubject: PublishSubject<AccountMgrIntent> = PublishSubject.create()

    /**
     * This must stay below intentSubject because compose() reads that field while this initializer
     * runs; above it, the subject would still be null.
     */
    private val statesObservable: Observable<AccountMgrViewState> = compose()

    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)

    /**
     * Any intent other than these two throws IllegalArgumentException inside the stream.
     */
    private fun actionFromIntent(intent: AccountMgrIntent): AccountMgrAction = when (intent) {
        is AccountMgrIntent.InitialIntent -> AccountMgrAction.InitialAction.INSTANCE
        is AccountMgrIntent.LoginOutIntent -> AccountMgrAction.LoginOutAction.INSTANCE
        else -> throw IllegalArgumentException("Unknown intent: $intent")
    }

    private fun compose(): Observable<AccountMgrViewState> {
        return intentSubject
            .publish { intent ->
                Observable.merge(intent.ofType(AccountMgrIntent.InitialIntent::class.java).take(1),
                    ActivityStack.notOfType(intent, AccountMgrIntent.InitialIntent::class.java))
            }
            .map { actionFromIntent(it) }
            .compose(actionProcessorHolder.actionProcessor)
            .scan(AccountMgrViewState.idle(), reducer)
            // Emits the state, then a copy with the one-shot event cleared
            .switchMap { if (it.uiEvent == null) Observable.just(it) else Observable.just(it, it.copy(uiEvent = null)) }
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }

    fun processIntents(intents: Observable<AccountMgrIntent>) {
        // AutoDispose ends the forwarding with this view model's lifecycle; a completion or error
        // from intents is also passed into intentSubject and would end states().
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    fun states(): Observable<AccountMgrViewState> = statesObservable

    companion object {
        /**
         * InFlight sets isLoading and drops any error. Success clears both and sets
         * LoginOutSuccess, and Failure stores the error with no event. A logout therefore renders
         * loading, then not loading with the event, then the copy without the event that switchMap
         * adds.
         */
        private val reducer = BiFunction { previousState: AccountMgrViewState, result: AccountMgrResult ->
            when (result) {
                is AccountMgrResult.InitialResult -> previousState
                is AccountMgrResult.LoginOutResult.Success -> previousState.copy(isLoading = false, errors = null,
                    uiEvent = AccountMgrViewStateEvent.LoginOutSuccess(result.resp))
                is AccountMgrResult.LoginOutResult.Failure -> previousState.copy(isLoading = false, errors = result.error, uiEvent = null)
                is AccountMgrResult.LoginOutResult.InFlight -> previousState.copy(isLoading = true, errors = null, uiEvent = null)
            }
        }
    }
}
