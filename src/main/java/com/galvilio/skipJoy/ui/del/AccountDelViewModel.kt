/*
 * Turns account-deletion intents into view states. Intents pushed into a subject are mapped to
 * actions, run through the processor holder and folded by a reducer into one state, which is
 * replayed to each new subscriber. The chain is built and connected when the view model is
 * created, so it keeps running across screen recreation while each screen's intents feed the same
 * subject.
 */
package com.galvilio.skipJoy.ui.del

import app.request.base.AbstractRequest
import arch.core.ext.ActivityStack
import com.galvilio.skipJoy.ui.del.AccountDelViewState.AccountDelViewStateEvent
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class AccountDelViewModel(private val actionProcessorHolder: AccountDelActionProcessorHolder) :
    AbstractRequest<AccountDelIntent, AccountDelViewState>() {

    private val intentSubject: PublishSubject<AccountDelIntent> = PublishSubject.create()

    /**
     * Must stay below intentSubject: property initialisers run in order, and compose reads the
     * subject.
     */
    private val statesObservable: Observable<AccountDelViewState> = compose()

    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)

    /**
     * The when is exhaustive over the sealed intent class, so adding an intent type fails to
     * compile until it is mapped here.
     */
    private fun actionFromIntent(intent: AccountDelIntent): AccountDelAction = when (intent) {
        is AccountDelIntent.InitialIntent -> AccountDelAction.InitialAction
        is AccountDelIntent.DelIntent -> AccountDelAction.DelAction(intent.passWord)
    }

    /**
     * replay(1) with autoConnect(0) connects at once and hands each new subscriber the latest
     * state; distinctUntilChanged drops repeats, so the first InitialResult, which returns the
     * idle seed unchanged, emits nothing new.
     */
    private fun compose(): Observable<AccountDelViewState> {
        // Only the first InitialIntent ever passes take(1); later ones, such as a recreated
        // activity's, are dropped, while every other intent goes straight through.
        return intentSubject
            .publish { intent ->
                Observable.merge(intent.ofType(AccountDelIntent.InitialIntent::class.java).take(1),
                    ActivityStack.notOfType(intent, AccountDelIntent.InitialIntent::class.java))
            }
            .map { actionFromIntent(it) }
            .compose(actionProcessorHolder.actionProcessor)
            .scan(AccountDelViewState.idle(), reducer)
            // Emits the state, then a copy with the one-shot event and error cleared
            .switchMap { if (it.uiEvent == null && it.errors == null) Observable.just(it) else Observable.just(it, it.copy(errors = null, uiEvent = null)) }
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }

    fun processIntents(intents: Observable<AccountDelIntent>) {
        // AutoDispose ends this subscription with the scope from requestScope.
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    fun states(): Observable<AccountDelViewState> = statesObservable

    companion object {
        /**
         * With a wrong password the screen gets (loading true, no error, no event), then (false,
         * the error, no event), then the cleared (false, null, null) copy.
         */
        private val reducer = BiFunction { previousState: AccountDelViewState, result: AccountDelResult ->
            when (result) {
                is AccountDelResult.InitialResult -> previousState
                is AccountDelResult.DelResult.Success -> previousState.copy(isLoading = false, errors = null,
                    uiEvent = AccountDelViewStateEvent.DelSuccess(result.resp))
                is AccountDelResult.DelResult.Failure -> previousState.copy(isLoading = false, errors = result.error, uiEvent = null)
                is AccountDelResult.DelResult.InFlight -> previousState.copy(isLoading = true, errors = null, uiEvent = null)
            }
        }
    }
}
