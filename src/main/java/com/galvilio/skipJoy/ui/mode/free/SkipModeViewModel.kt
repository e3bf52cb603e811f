/*
 * Drives the skip-mode screen for two uploads, skip data and metal, through the same loop as the
 * login screen. Intents are filtered, mapped to actions and run by the processor holder, and scan
 * folds the results into state. Each event is cleared right after it is sent. Upload outcomes
 * reach the view only as one-shot events, and the state stream is live from construction and
 * replays its latest value.
 */
package com.galvilio.skipJoy.ui.mode.free

import arch.core.ext.ActivityStack
import com.uber.autodispose.lifecycle.LifecycleScopes
import app.request.base.AbstractRequest
import com.galvilio.skipJoy.entity.CommonResp
import com.uber.autodispose.AutoDispose
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

class SkipModeViewModel(private val actionProcessorHolder: SkipModeActionProcessorHolder)
    : AbstractRequest<SkipModeIntent, SkipModeViewState>() {

    /**
     * No branch assigns a non-null errors. A failed upload becomes a SkipDataUpFail or
     * SkipMetalUpFail event built from a fixed CommonResp code, so whatever the Failure result
     * holds is not passed on. Every upload branch resets isSubmit, errors and uiEvent together.
     */
    private val reducer = BiFunction { previousState: SkipModeViewState, result: SkipModeResult ->
        when (result) {
            is SkipModeResult.InitialResult -> previousState
            is SkipModeResult.SkipDataUploadResult -> when (result) {
                is SkipModeResult.SkipDataUploadResult.Success -> previousState.copy(
                    isSubmit = false,
                    errors = null,
                    uiEvent =  SkipModeViewState.SkipModeViewStateEvent.SkipDataUpSuccess(result.resp)
                )
                is SkipModeResult.SkipDataUploadResult.InFlight -> previousState.copy(
                    isSubmit = true, errors = null, uiEvent = null
                )
                is SkipModeResult.SkipDataUploadResult.Failure -> previousState.copy(
                    isSubmit = false,
                    errors = null,
                    uiEvent = SkipModeViewState.SkipModeViewStateEvent.SkipDataUpFail(CommonResp(-1))
                )
            }
            is SkipModeResult.SkipMetalUploadResult -> when (result) {
                is SkipModeResult.SkipMetalUploadResult.Success -> previousState.copy(
                    isSubmit = false,
                    errors = null,
                    uiEvent = SkipModeViewState.SkipModeViewStateEvent.SkipMetalUpSuccess(result.resp)
                )
                is SkipModeResult.SkipMetalUploadResult.InFlight -> previousState.copy(
                    isSubmit = true, errors = null, uiEvent = null
                )
                is SkipModeResult.SkipMetalUploadResult.Failure -> previousState.copy(
                    isSubmit = false,
                    errors = null,
                    uiEvent = SkipModeViewState.SkipModeViewStateEvent.SkipMetalUpFail(CommonResp(1))
                )
            }
        }
    }

    private val intentSubject: PublishSubject<SkipModeIntent> = PublishSubject.create()

    // Only the first InitialIntent is let through; all other intents pass unchanged
    private val intentFilter = ObservableTransformer<SkipModeIntent, SkipModeIntent> { intents ->
        intents.publish { shared ->
            Observable.merge(
                shared.ofType(SkipModeIntent.InitialIntent::class.java).take(1),
                ActivityStack.notOfType(shared, SkipModeIntent.InitialIntent::class.java))
        }
    }

    // A state carrying an event or error is followed by a copy with both cleared
    private val specialEventProcessor =
        Function<SkipModeViewState, ObservableSource<SkipModeViewState>> { state ->
            if (state.uiEvent != null || state.errors != null) {
                Observable.just(
                    state,
                    state.copy(uiEvent = null, errors = null)
                )
            } else {
                Observable.just(state)
            }
        }

    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)
    /**
     * This is declared after the fields compose() reads, because property initializers run top to
     * bottom. Placed earlier, it would hand compose() null values.
     */
    private val statesObservable: Observable<SkipModeViewState> = compose()

    /**
     * Maps each intent one to one. The data upload passes only roomSkip, the metal upload passes
     * metal and roomSkip, and InitialIntent becomes the InitialAction object.
     */
    private fun actionFromIntent(intent: SkipModeIntent): SkipModeAction {
        return when (intent) {
            is SkipModeIntent.InitialIntent -> {
                SkipModeAction.InitialAction
            }
            is SkipModeIntent.SkipDataIntentUpload -> {
                SkipModeAction.SkipDataUploadAction(
                    intent.roomSkip
                )
            }

            is SkipModeIntent.SkipMetalUpload -> {
                SkipModeAction.SkipMetalUploadAction(
                    intent.metal,
                    intent.roomSkip
                )
            }
        }
    }

    /**
     * The order matches the login loop. distinctUntilChanged drops a state equal to the one before
     * it, such as a second InFlight in a row. replay(1) with autoConnect(0) keeps the pipeline
     * running from construction.
     */
    private fun compose(): Observable<SkipModeViewState> {
        return intentSubject
            .compose(intentFilter)
            .map(::actionFromIntent)
            .compose(actionProcessorHolder.actionProcessor)
            .scan(SkipModeViewState.idle(), reducer)
            .switchMap(specialEventProcessor)
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }

    /**
     * Feeds intentSubject from the view's stream until the scope from requestScope ends. Because
     * the subject itself is the subscriber, a completion or error from intents terminates the
     * subject, and with it the state stream.
     */
    fun processIntents(intents: Observable<SkipModeIntent>) {
        intents.`as`(AutoDispose.autoDisposable<SkipModeIntent>(this)).subscribe(intentSubject)
    }

    /**
     * Every call returns the same shared stream, so a new subscriber first receives the latest
     * state.
     */
    fun states() = statesObservable
}
