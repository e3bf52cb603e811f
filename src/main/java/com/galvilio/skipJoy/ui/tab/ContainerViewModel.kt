/*
 * Turns container screen intents into a stream of view states. Intents from processIntents enter
 * intentSubject, where only the first InitialIntent gets through. They are then mapped to actions
 * and run through the holder's action processor. The companion reducer folds the results into
 * ContainerViewState, starting from idle(). Each reduced state is followed by a copy with uiEvent
 * and errors cleared, and equal neighbours are dropped. The last state is cached for every
 * subscriber of states(). The chain connects while the object is being built, so intents sent
 * before the view subscribes still update the cached state.
 */
package com.galvilio.skipJoy.ui.tab

import arch.core.ext.ActivityStack
import app.request.base.AbstractRequest as c
import com.galvilio.skipJoy.utils.LogUtil
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

class ContainerViewModel(private val actionProcessorHolder: ContainerActionProcessorHolder) :
    c<ContainerIntent, ContainerViewState>() {
    /**
     * Every stream passed to processIntents feeds this subject. It must be initialized before
     * statesObservable, because compose() subscribes to it during construction.
     */
    private val intentSubject: PublishSubject<ContainerIntent> = PublishSubject.create()

    /**
     * This is built and connected once. It can read specialEventProcessorOfSwitch, declared
     * further down, because that property is a getter with no backing field and so is not still
     * unset at this point.
     */
    private val statesObservable: Observable<ContainerViewState> = compose()


    /**
     * processIntents uses this through autoDisposable(this), so its subscriptions end with this
     * object's own lifecycle.
     */
    override fun requestScope(): CompletableSource {
        return LifecycleScopes.resolveScopeFromLifecycle(this)
    }

    // Emits the state, then a copy with the one-shot event and error cleared
    private fun specialEventProcessorOf(state: ContainerViewState): ObservableSource<ContainerViewState> {

        // Example: a state carrying DevBindSuccess is emitted, then replaced by a copy with
        // uiEvent and errors null. Since replay(1) keeps only that copy, a view that subscribes
        // again does not receive the event a second time.
        return if (state.uiEvent == null && state.errors == null) {
            Observable.just(state)
        } else {
            Observable.just(state, state.copy(uiEvent = null, errors = null))
        }
    }

    /**
     * The when has no else, so it compiles only while it covers every ContainerIntent subtype. A
     * new intent needs its action added here.
     */
    private fun actionFromIntent(intent: ContainerIntent): ContainerAction = when (intent) {
        is ContainerIntent.InitialIntent -> ContainerAction.InitialAction(intent.hasPermission)
        is ContainerIntent.DownLoadIntent -> ContainerAction.DownLoadAction
        is ContainerIntent.DevBindIntent -> ContainerAction.DevBindAction(intent.device)
    }

    /**
     * scan emits idle() first, then one state per result. switchMap turns each state into its one-
     * or two-item sequence. distinctUntilChanged compares states with equals.
     * replay(1).autoConnect(0) subscribes at once and keeps the latest state.
     */
    private fun compose(): Observable<ContainerViewState> {
        return intentSubject
            .compose(getIntentFilter())
            .map { actionFromIntent(it) }
            .compose(actionProcessorHolder.actionProcessor)
            .scan(ContainerViewState.idle(), reducer)
            .switchMap(specialEventProcessorOfSwitch)
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }

    /**
     * Adapts specialEventProcessorOf to the RxJava Function that switchMap needs. Each read builds
     * a new object, and compose() reads it once.
     */
    private val specialEventProcessorOfSwitch: Function<ContainerViewState, ObservableSource<ContainerViewState>>
        get() = object : Function<ContainerViewState, ObservableSource<ContainerViewState>> {
            override fun apply(p1: ContainerViewState): ObservableSource<ContainerViewState> {
                return specialEventProcessorOf(p1)
            }
        }


    /**
     * publish makes the upstream subscribed only once for both branches. take(1) lets only the
     * first InitialIntent through that branch. The rest of the stream is merged in as
     * ActivityStack.notOfType returns it for that class.
     */
    private fun getIntentFilter(): ObservableTransformer<ContainerIntent, ContainerIntent> {
        return object : ObservableTransformer<ContainerIntent, ContainerIntent> {
            override fun apply(upstream: Observable<ContainerIntent>): ObservableSource<ContainerIntent> {
                return upstream
                    .publish { intent ->
                        Observable.merge(
                            intent.ofType(ContainerIntent.InitialIntent::class.java).take(1),
                            ActivityStack.notOfType(intent, ContainerIntent.InitialIntent::class.java)
                        )
                    }

            }
        }
    }

    /**
     * Several streams may be attached over time. A completion or error from any one of them
     * terminates intentSubject, and with it the state stream.
     */
    fun processIntents(intents: Observable<ContainerIntent>) {
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }


    /**
     * Returns the same cached stream on each call, so a new subscriber first gets the latest
     * replayed state.
     */
    fun states(): Observable<ContainerViewState> {
        return statesObservable
    }


    companion object {
        /**
         * Every branch sets isLoading, uiEvent and errors explicitly, so only the other fields
         * come from the previous state. Success results wrap resp in a one-shot event, and
         * failures store their error.
         */
        private val reducer =
            BiFunction { previousState: ContainerViewState, result: ContainerResult ->
                when (result) {
                    is ContainerResult.InitialResult -> {
                        // These nested whens have no else, so each must cover every subtype of its
                        // result class.
                        when (result) {
                            is ContainerResult.InitialResult.Success -> {
                                LogUtil.log("结果", "Success")
                                previousState.copy(
                                    isLoading = false,
                                    uiEvent = ContainerViewState.ContainerViewStateEvent.InitialSuccess(
                                        result.resp
                                    ),
                                    errors = null
                                )
                            }

                            is ContainerResult.InitialResult.Failure -> {
                                LogUtil.log("结果", "Failure")
                                previousState.copy(
                                    isLoading = false,
                                    errors = result.error,
                                    uiEvent = null
                                )
                            }
                            is ContainerResult.InitialResult.InFlight -> {
                                LogUtil.log("结果", "InFlight")
                                // Initial InFlight leaves isLoading false and clears event and
                                // error. If the other fields match the previous cleared copy, the
                                // new state equals it and distinctUntilChanged drops it.
                                previousState.copy(
                                    isLoading = false,
                                    errors = null,
                                    uiEvent = null
                                )
                            }
                        }
                    }

                    is ContainerResult.DownLoadResult -> {
                        when (result) {
                            is ContainerResult.DownLoadResult.Success -> previousState.copy(
                                isLoading = false,
                                uiEvent = ContainerViewState.ContainerViewStateEvent.DownLoadSuccess(
                                    result.resp
                                ),
                                errors = null
                            )
                            is ContainerResult.DownLoadResult.Failure -> previousState.copy(
                                isLoading = false,
                                errors = result.error,
                                uiEvent = null
                            )
                            is ContainerResult.DownLoadResult.InFlight -> previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = null
                            )
                        }
                    }

                    is ContainerResult.DevBindResult -> {
                        // The device-binding InFlight is the only branch here that sets isLoading
                        // to true. Its Success and Failure set it back to false.
                        when (result) {
                            is ContainerResult.DevBindResult.Success -> previousState.copy(
                                isLoading = false,
                                uiEvent = ContainerViewState.ContainerViewStateEvent.DevBindSuccess(
                                    result.resp
                                ),
                                errors = null
                            )
                            is ContainerResult.DevBindResult.Failure -> previousState.copy(
                                isLoading = false,
                                errors = result.error,
                                uiEvent = null
                            )
                            is ContainerResult.DevBindResult.InFlight -> previousState.copy(
                                isLoading = true,
                                errors = null,
                                uiEvent = null
                            )
                        }
                    }
                }
            }

    }
}
