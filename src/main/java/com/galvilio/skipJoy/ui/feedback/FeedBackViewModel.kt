/*
 * Turns feedback-screen intents into view states. Intents enter a subject and are filtered so only
 * the first initial intent counts. They are then mapped to actions, run through the processor
 * holder's transformer, and folded into a state by the companion reducer. States with a one-off
 * event or error are re-emitted with those fields cleared, duplicates are dropped, and the latest
 * state is cached for states(). The pipeline starts when the view model is built.
 */
package com.galvilio.skipJoy.ui.feedback

import arch.core.ext.ActivityStack
import app.request.base.AbstractRequest
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

class FeedBackViewModel(private val actionProcessorHolder: FeedBackActionProcessorHolder) : AbstractRequest<FeedBackIntent, FeedBackViewState>() {

    /**
     * This must be declared above statesObservable, because compose() runs during property
     * initialization and would otherwise read a subject that is not yet assigned.
     */
    private val intentSubject: PublishSubject<FeedBackIntent> = PublishSubject.create()

    // Only the first InitialIntent gets through; all other intents pass unchanged
    private val intentFilter: ObservableTransformer<FeedBackIntent, FeedBackIntent>
        get() = ObservableTransformer { intents ->
            intents.publish { shared ->
                Observable.merge(
                    shared.ofType(FeedBackIntent.InitialIntent::class.java).take(1),
                    ActivityStack.notOfType(shared, FeedBackIntent.InitialIntent::class.java))
            }
        }


    private val statesObservable: Observable<FeedBackViewState> = compose()


    /**
     * The when has no else branch, so it must name every intent subtype to compile; each intent
     * becomes exactly one action carrying its own fields.
     */
    private fun actionFromIntent(intent: FeedBackIntent): FeedBackAction {
        return when (intent) {
            is FeedBackIntent.InitialIntent -> {
                FeedBackAction.InitialAction
            }
            is FeedBackIntent.UploadLogFile -> {
                FeedBackAction.UploadFileAction(intent.path)
            }
            is FeedBackIntent.UploadPhoto -> {
                FeedBackAction.UploadPhotoAction(intent.index, intent.obKey, intent.path)
            }
            is FeedBackIntent.SubmitClicksIntent -> {
                FeedBackAction.SubmitAction(intent.req)
            }

            is FeedBackIntent.UploadPhoto2 -> FeedBackAction.UploadPhoto2Action(intent.path)
        }
    }

    private fun compose(): Observable<FeedBackViewState> {
        return intentSubject
            .compose(intentFilter)
            .map(this::actionFromIntent)
            .compose(actionProcessorHolder.actionProcessor)
            .scan(FeedBackViewState.idle(), reducer)
            .switchMap(specialEventProcessor)
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }


    // A state carrying an event or error is followed by the same state with both cleared
    private val specialEventProcessor: Function<FeedBackViewState, ObservableSource<FeedBackViewState>>
        get() = Function { state ->
            when {
                // At least one field is non-null here, so the cleared copy differs and
                // distinctUntilChanged lets both through, e.g. an error state, then the same state
                // with errors = null.
                state.uiEvent != null || state.errors != null -> Observable.just(state, state.copy(errors = null, uiEvent = null))
                else -> Observable.just(state)
            }
        }


    fun processIntents(intents: Observable<FeedBackIntent>) {
        // The subject also takes on the source's completion or error, which ends the state stream;
        // the subscription is disposed with this object's scope.
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    fun states(): Observable<FeedBackViewState> {
        return statesObservable
    }

    companion object {

        private val reducer = BiFunction(::reduce)


        /**
         * Submit InFlight sets isLoading and clears errors and events, while upload InFlight
         * results leave the state unchanged. An UploadPhoto2 failure goes into uiEvent, not
         * errors.
         */
        private fun reduce(previousState: FeedBackViewState, result: FeedBackResult): FeedBackViewState {

            return when (result) {
                is FeedBackResult.InitialResult -> previousState
                is FeedBackResult.ClickSubmitResult -> when (result) {
                    is FeedBackResult.ClickSubmitResult.Success -> previousState.copy(isLoading = false, errors = null, uiEvent = FeedBackViewState.FeedBackViewStateEvent.SubmitSuccess(result.resp))
                    is FeedBackResult.ClickSubmitResult.Failure -> previousState.copy(isLoading = false, errors = result.error, uiEvent = null)
                    is FeedBackResult.ClickSubmitResult.InFlight -> previousState.copy(isLoading = true, errors = null, uiEvent = null)
                }
                is FeedBackResult.UploadPhotoResult -> when (result) {
                    is FeedBackResult.UploadPhotoResult.Success -> previousState.copy(isLoading = false, errors = null, uiEvent = FeedBackViewState.FeedBackViewStateEvent.UploadSuccess(result.result))
                    is FeedBackResult.UploadPhotoResult.Failure -> previousState.copy(isLoading = false, errors = result.error, uiEvent = null)
                    is FeedBackResult.UploadPhotoResult.InFlight -> previousState.copy()
                }

                is FeedBackResult.UploadFileResult -> when (result) {

                    is FeedBackResult.UploadFileResult.Success -> previousState.copy(isLoading = false, errors = null, uiEvent = FeedBackViewState.FeedBackViewStateEvent.UploadFileSuccess(result.result))
                    is FeedBackResult.UploadFileResult.Failure -> previousState.copy(isLoading = false, errors = result.error, uiEvent = null)
                    is FeedBackResult.UploadFileResult.InFlight -> previousState.copy()

                }
                is FeedBackResult.UploadPhoto2Result -> when (result) {
                    is FeedBackResult.UploadPhoto2Result.Failure -> previousState.copy(isLoading = false, errors = null, uiEvent = FeedBackViewState.FeedBackViewStateEvent.UploadPhoto2Fail(result.error))
                    is FeedBackResult.UploadPhoto2Result.InFlight -> previousState.copy()
                    is FeedBackResult.UploadPhoto2Result.Success -> previousState.copy(isLoading = false, errors = null, uiEvent = FeedBackViewState.FeedBackViewStateEvent.UploadPhoto2Success(result.result))
                }
            }
        }


    }

    /**
     * This scope comes from the object's own lifecycle and bounds the AutoDispose call in
     * processIntents.
     */
    override fun requestScope() = LifecycleScopes.resolveScopeFromLifecycle(this)

}
