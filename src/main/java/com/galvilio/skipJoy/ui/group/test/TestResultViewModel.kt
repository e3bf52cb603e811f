/*
 * Turns test-result intents into view states through one pipeline: filter intents, map them to
 * actions, run the processor holder's transformer, reduce with scan, and replay the newest state
 * to states() subscribers.
 */
package com.galvilio.skipJoy.ui.group.test

import app.request.base.AbstractRequest
import arch.core.ext.ActivityStack
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class TestResultViewModel(private val actionProcessorHolder: TestResultActionProcessorHolder) :
    AbstractRequest<TestResultIntent, TestResultViewState>() {

    private val intentSubject: PublishSubject<TestResultIntent> = PublishSubject.create()

    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)

    /**
     * Only the first InitialIntent is kept, so the load happens once per view model.
     */
    private val intentFilter = ObservableTransformer<TestResultIntent, TestResultIntent> { upstream ->
        upstream.publish { intent ->
            Observable.merge(
                intent.ofType(TestResultIntent.InitialIntent::class.java).take(1),
                ActivityStack.notOfType(intent, TestResultIntent.InitialIntent::class.java)
            )
        }
    }

    private fun actionFromIntent(intent: TestResultIntent): TestResultAction = when (intent) {
        is TestResultIntent.InitialIntent -> TestResultAction.InitialAction
    }

    /**
     * scan emits idle() first. autoConnect(0) connects at once, so the chain listens to
     * intentSubject before any view subscribes. distinctUntilChanged drops a state equal to the
     * one before it; for example two failures holding the same Throwable instance give equal
     * states, and the second is dropped.
     */
    private fun compose(): Observable<TestResultViewState> = intentSubject
        .compose(intentFilter)
        .map { actionFromIntent(it) }
        .compose(actionProcessorHolder.actionProcessor)
        .scan(TestResultViewState.idle(), reducer)
        .switchMap { state ->
            if (state.uiEvent == null) Observable.just(state) else Observable.just(state, state.copy(uiEvent = null))
        }
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)

    private val statesObservable: Observable<TestResultViewState> = compose()

    /**
     * The AutoDispose scope is this object, resolved through requestScope; if the given stream
     * completes, intentSubject completes too and the states end.
     */
    fun processIntents(intents: Observable<TestResultIntent>) {
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    fun states(): Observable<TestResultViewState> = statesObservable

    companion object {
        private val reducer = BiFunction { previous: TestResultViewState, result: TestResultResult ->
            when (result) {
                is TestResultResult.InitialResult.Success -> previous.copy(isLoading = false, errors = null,
                    uiEvent = TestResultViewState.TestResultViewStateEvent.InitialSuccess(result.results))
                is TestResultResult.InitialResult.Failure -> previous.copy(isLoading = false, errors = result.error, uiEvent = null)
            }
        }
    }
}
