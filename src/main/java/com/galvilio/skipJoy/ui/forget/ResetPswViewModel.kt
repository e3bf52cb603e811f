/*
 * Turns reset-password intents into a replayed stream of view states. Intents from processIntents
 * enter a subject and are filtered so only the first InitialIntent passes. They are then mapped to
 * actions, run through the action processor, and folded by the reducer into states that start from
 * idle. A state carrying an event or error is emitted once and then followed by a cleared copy,
 * and equal consecutive states are dropped.
 */
package com.galvilio.skipJoy.ui.forget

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

class ResetPswViewModel(private val actionProcessorHolder: ResetPswActionProcessorHolder) : AbstractRequest<ResetPswIntent,ResetPswViewState>()  {

    /**
     * Must be declared before statesObservable, because property initializers run in order and
     * compose() reads this field while building the chain.
     */
    private val intentSubject = PublishSubject.create<ResetPswIntent>()

    private val statesObservable: Observable<ResetPswViewState> = compose()


    /**
     * autoDisposable(this) ends the processIntents subscription when the CompletableSource
     * returned here completes.
     */
    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)

    /**
     * publish shares one upstream subscription between both branches, so every later InitialIntent
     * is swallowed while all other intents pass through in order.
     */
    private val intentFilter: ObservableTransformer<ResetPswIntent, ResetPswIntent>
        get() = ObservableTransformer { intents ->
            intents.publish { shared ->
                Observable.merge(
                    shared.ofType(ResetPswIntent.InitialIntent::class.java).take(1),
                    shared.filter { it !is ResetPswIntent.InitialIntent }
                )
            }
        }

    private fun actionFromIntent(intent: ResetPswIntent): ResetPswAction {
        return when (intent) {
            is ResetPswIntent.InitialIntent -> ResetPswAction.InitialAction
            is ResetPswIntent.VerCodeClicksIntent -> ResetPswAction.VerCodeAction(intent.email)
            is ResetPswIntent.ResetClicksIntent -> ResetPswAction.ResetAction(intent.email,intent.verCode,intent.psd,intent.psdConfirm,intent.verToken)
        }
    }

    private val specialEventProcessor: Function<ResetPswViewState, ObservableSource<ResetPswViewState>>
        get() = Function { viewState ->
            if (viewState.uiEvent == null && viewState.errors == null) {
                Observable.just(viewState)
            } else {
                // emit the event once, then the same state with event and error cleared
                val cleanedState = viewState.copy(uiEvent = null,errors = null)
                // Example: a Failure result gives (false, error, null), which is emitted and then
                // followed by (false, null, null). A second identical failure therefore still
                // differs from the latest state and is shown again.
                Observable.just(viewState, cleanedState)
            }
        }

    private fun compose(): Observable<ResetPswViewState> {
        return intentSubject
            .compose(intentFilter)
            .map { actionFromIntent(it) }
            .compose(actionProcessorHolder.actionProcessor)
            .scan(ResetPswViewState.idle(),reducer)
            .switchMap(specialEventProcessor)
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }

    companion object {

        private val reducer = BiFunction<ResetPswViewState, ResetPswResult, ResetPswViewState> { previousState, result ->
            when (result) {
                is ResetPswResult.InitialResult -> {
                    // An unchanged state is dropped by distinctUntilChanged, so an InitialResult
                    // produces no new emission.
                    previousState
                }

                is ResetPswResult.VerCodeResult -> {
                    // In these positional copies, InFlight sets the leading flag and clears error
                    // and event. Failure stores the error. Success wraps the response in an event
                    // that specialEventProcessor clears right after.
                    when(result) {
                        is ResetPswResult.VerCodeResult.InFlight -> previousState.copy(true, null, null)
                        is ResetPswResult.VerCodeResult.Failure -> previousState.copy(false, result.error, null)
                        is ResetPswResult.VerCodeResult.Success -> previousState.copy(false, null, ResetPswViewState.ResetPsdViewStateEvent.GetVerCodeSuccess(result.resp))
                    }
                }

                is ResetPswResult.ResetResult -> {
                    // Same mapping as the verification-code branch, except the response is wrapped
                    // in ResetSuccess.
                    when(result) {
                        is ResetPswResult.ResetResult.InFlight -> previousState.copy(true, null, null)
                        is ResetPswResult.ResetResult.Failure -> previousState.copy(false, result.error, null)
                        is ResetPswResult.ResetResult.Success -> previousState.copy(false, null, ResetPswViewState.ResetPsdViewStateEvent.ResetSuccess(result.resp))
                    }
                }
            }
        }
    }

    fun processIntents(intents: Observable<ResetPswIntent>) {
        // Each call adds another source feeding the same subject, and a completion or error from
        // the caller's stream ends the subject and with it the state stream.
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    fun states(): Observable<ResetPswViewState> {
        return statesObservable
    }
}
