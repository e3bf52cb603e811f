/*
 * Turns chart screen intents into a stream of ChartViewState. Intents from processIntents enter
 * intentSubject, where only the first InitialIntent passes. They are then mapped to actions, run
 * through the holder's action processor, and folded by the companion reducer starting from idle().
 * Each state carrying a uiEvent is followed by a copy without it, while errors stay. Equal
 * neighbours are dropped, and the last state is cached for states(). The chain connects while the
 * object is being built.
 */
package com.galvilio.skipJoy.ui.tab.chart

import arch.core.ext.ActivityStack
import app.request.base.AbstractRequest as c
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

class ChartViewModel (private val actionProcessorHolder: ChartActionProcessorHolder) :
    c<ChartIntent, ChartViewState>() {

    /**
     * compose() subscribes to this during construction, so it must be initialized before
     * statesObservable.
     */
    private val intentSubject: PublishSubject<ChartIntent> = PublishSubject.create()

    /**
     * This works even though specialEventProcessorOfSwitch is declared later, because that
     * property is a getter with no backing field.
     */
    private val statesObservable: Observable<ChartViewState> = compose()

    /**
     * processIntents ties its subscriptions to this scope through autoDisposable(this).
     */
    override fun requestScope(): CompletableSource {
        return LifecycleScopes.resolveScopeFromLifecycle(this)
    }

    /**
     * The when is exhaustive with no else. Only the delete action carries data, the list taken
     * from the intent.
     */
    private fun actionFromIntent(intent: ChartIntent): ChartAction {
        return when(intent){
            is ChartIntent.InitialIntent -> ChartAction.InitialAction
            is ChartIntent.QueryDataIntent -> ChartAction.QueryDataAction
            is ChartIntent.SkipDataDelIntent -> ChartAction.SkipDelAction(intent.list)
        }
    }

    /**
     * scan emits idle() first. distinctUntilChanged compares with equals. replay(1).autoConnect(0)
     * connects at once and caches the latest state.
     */
    private fun compose(): Observable<ChartViewState> {
        return intentSubject
            .compose(getIntentFilter())
            .map { actionFromIntent(it) }
            .compose(actionProcessorHolder.actionProcessor)
            .scan(ChartViewState.idle(), reducer)
            .switchMap(specialEventProcessorOfSwitch)
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }


    /**
     * Adapts specialEventProcessorOf for switchMap. A new object is built on each read.
     */
    private val specialEventProcessorOfSwitch: Function<ChartViewState, ObservableSource<ChartViewState>>
        get() = object : Function<ChartViewState, ObservableSource<ChartViewState>> {
            override fun apply(p1: ChartViewState): ObservableSource<ChartViewState> {
                return specialEventProcessorOf(p1)
            }
        }

    /**
     * publish shares a single upstream subscription. take(1) lets the first InitialIntent through,
     * and the rest of the stream comes from ActivityStack.notOfType for that class.
     */
    private fun getIntentFilter(): ObservableTransformer<ChartIntent, ChartIntent> {
        return object : ObservableTransformer<ChartIntent, ChartIntent> {
            override fun apply(upstream: Observable<ChartIntent>): ObservableSource<ChartIntent> {
                return upstream
                    .publish{ intent ->
                        Observable.merge(intent.ofType(ChartIntent.InitialIntent::class.java).take(1),
                            ActivityStack.notOfType(intent, ChartIntent.InitialIntent::class.java))
                    }
            }

        }

    }

    // Emits the state, then a copy with the one-shot event cleared
    private fun specialEventProcessorOf(state: ChartViewState): ObservableSource<ChartViewState> {
        // Only uiEvent is cleared here. A replayed state keeps its last error until a later result
        // sets errors to null.
        return if (state.uiEvent==null){
            Observable.just(state)
        }else{
            Observable.just(state, state.copy(uiEvent = null))
        }
    }


    /**
     * A completion or error from any attached stream terminates intentSubject, and with it the
     * state stream.
     */
    fun processIntents(intents: Observable<ChartIntent>) {
        intents
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe(intentSubject)
    }

    /**
     * Returns the same cached stream each time, so the latest state is replayed to a new
     * subscriber.
     */
    fun states(): Observable<ChartViewState> {
        return statesObservable
    }


    companion object{
        /**
         * Every branch sets uiEvent and errors, so neither carries over from the previous state.
         * Initial and query results have no InFlight case, so only deletion can set isLoading to
         * true.
         */
        private val reducer =
            BiFunction { previousState: ChartViewState, result: ChartResult ->
                when (result) {
                    is ChartResult.InitialResult -> {
                        when (result) {
                            is ChartResult.InitialResult.Success -> {
                                previousState.copy(
                                    isLoading = false,
                                    uiEvent = ChartViewState.ChartViewStateEvent.InitialSuccess(
                                        result.resp
                                    ),
                                    errors = null
                                )
                            }

                            is ChartResult.InitialResult.Failure -> {
                                previousState.copy(
                                    isLoading = false,
                                    errors = result.error,
                                    uiEvent = null
                                )
                            }
                        }
                    }
                    is ChartResult.QueryData -> {
                        when (result) {
                            is ChartResult.QueryData.Success -> {
                                // A query Success reuses the InitialSuccess event. The view
                                // therefore receives query data the same way it receives the
                                // initial load.
                                previousState.copy(
                                    isLoading = false,
                                    uiEvent = ChartViewState.ChartViewStateEvent.InitialSuccess(
                                        result.resp
                                    ),
                                    errors = null
                                )
                            }

                            is ChartResult.QueryData.Failure -> {
                                previousState.copy(
                                    isLoading = false,
                                    errors = result.error,
                                    uiEvent = null
                                )
                            }
                        }
                    }

                    is ChartResult.DelSkipResult->{
                        when (result) {
                            is ChartResult.DelSkipResult.Success -> {
                                // The delete Success passes its resp to the view once as
                                // SkipDelSuccess.
                                previousState.copy(
                                    isLoading = false,
                                    errors = null,
                                    uiEvent = ChartViewState.ChartViewStateEvent.SkipDelSuccess(result.resp)
                                )
                            }
                            is ChartResult.DelSkipResult.Failure->{
                                previousState.copy(
                                    isLoading = false,
                                    errors = result.error,
                                    uiEvent = null
                                )

                            }
                            is ChartResult.DelSkipResult.InFlight->{
                                // This is the only branch that sets isLoading to true. The delete
                                // Success or Failure that follows sets it back to false.
                                previousState.copy(
                                    isLoading = true,
                                    errors = null,
                                    uiEvent = null,
                                )
                            }
                        }
                    }

                }
            }
    }
}
