/*
 * Builds the home tab's state stream. Intents from the view go into intentSubject and are filtered
 * so that only one initial load runs. Each intent becomes an action, runs through the holder, and
 * its result is folded by the reducer into one state. The stream runs from construction and
 * replays its latest state to each subscriber.
 */
package com.galvilio.skipJoy.ui.tab.main

import app.request.base.AbstractRequest
import arch.core.ext.ActivityStack
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class MeasureViewModel(private val actionProcessorHolder: MeasureActionProcessorHolder) :
    AbstractRequest<MeasureIntent, MeasureViewState>() {

    private val intentSubject: PublishSubject<MeasureIntent> = PublishSubject.create()

    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)

    /**
     * publish lets both branches share one subscription to the upstream. take(1) means a second
     * InitialIntent, such as one from a recreated view, does not reach its branch, so the load
     * chain is not restarted.
     */
    private val intentFilter = ObservableTransformer<MeasureIntent, MeasureIntent> { upstream ->
        upstream.publish { intent ->
            Observable.merge(
                intent.ofType(MeasureIntent.InitialIntent::class.java).take(1),
                ActivityStack.notOfType(intent, MeasureIntent.InitialIntent::class.java)
            )
        }
    }

    /**
     * The when covers all four MeasureIntent subclasses, so adding one breaks compilation until it
     * is mapped here.
     */
    private fun actionFromIntent(intent: MeasureIntent): MeasureAction = when (intent) {
        is MeasureIntent.InitialIntent -> MeasureAction.InitialAction
        is MeasureIntent.RefreshTokenIntent -> MeasureAction.RefreshTokenAction
        is MeasureIntent.QueryNotSysIntent -> MeasureAction.QueryNotSysAction
        is MeasureIntent.UploadIntent -> MeasureAction.UploadAction(intent.list, intent.isUploadAll)
    }

    /**
     * Example: an UploadAction gives InFlight (isLoading true), then Success, which emits the
     * state with UpLoadSuccess followed by its copy with uiEvent null. distinctUntilChanged drops
     * states equal to the previous one, and autoConnect(0) starts everything before any view
     * subscribes.
     */
    private fun compose(): Observable<MeasureViewState> = intentSubject
        .compose(intentFilter)
        .map { actionFromIntent(it) }
        .compose(actionProcessorHolder.actionProcessor)
        .scan(MeasureViewState.idle(), reducer)
        .switchMap { state ->
            if (state.uiEvent == null) Observable.just(state) else Observable.just(state, state.copy(uiEvent = null))
        }
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)

    /**
     * Declared after intentSubject and intentFilter because initialisers run in order and compose
     * reads both; placed above them, compose would read null.
     */
    private val statesObservable: Observable<MeasureViewState> = compose()

    fun processIntents(intents: Observable<MeasureIntent>) {
        // intentSubject subscribes as the observer, so an error or completion on intents ends it
        // for every later call. AutoDispose stops forwarding when this view model's scope ends.
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    fun states(): Observable<MeasureViewState> = statesObservable

    companion object {
        /**
         * The when must cover all nine MeasureResult leaves. isLoading is true only for
         * UploadResult.InFlight; every Success sets its event with no error, and every Failure
         * keeps its error with no event.
         */
        private val reducer = BiFunction { previous: MeasureViewState, result: MeasureResult ->
            when (result) {
                is MeasureResult.InitialResult.Success -> previous.copy(isLoading = false, errors = null,
                    uiEvent = MeasureViewState.MeasureViewStateEvent.InitSuccess(result.resp))
                is MeasureResult.RefreshTokenResult.Success -> previous.copy(isLoading = false, errors = null,
                    uiEvent = MeasureViewState.MeasureViewStateEvent.RefreshToken(result.resp))
                is MeasureResult.QueryNotSysResult.Success -> previous.copy(isLoading = false, errors = null,
                    uiEvent = MeasureViewState.MeasureViewStateEvent.QueryNotSysSuccess(result.list))
                is MeasureResult.UploadResult.Success -> previous.copy(isLoading = false, errors = null,
                    uiEvent = MeasureViewState.MeasureViewStateEvent.UpLoadSuccess(result.resp))
                is MeasureResult.UploadResult.InFlight -> previous.copy(isLoading = true, errors = null, uiEvent = null)
                is MeasureResult.InitialResult.Failure -> previous.copy(isLoading = false, errors = result.error, uiEvent = null)
                is MeasureResult.RefreshTokenResult.Failure -> previous.copy(isLoading = false, errors = result.error, uiEvent = null)
                is MeasureResult.QueryNotSysResult.Failure -> previous.copy(isLoading = false, errors = result.error, uiEvent = null)
                is MeasureResult.UploadResult.Failure -> previous.copy(isLoading = false, errors = result.error, uiEvent = null)
            }
        }
    }
}
