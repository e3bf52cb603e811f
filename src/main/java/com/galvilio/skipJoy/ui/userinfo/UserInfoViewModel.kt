/*
 * Turns user-info screen intents into view states: intents from processIntents enter
 * intentSubject, pass a filter that admits the initial intent once, become actions, run through
 * the action processor, and are folded by the reducer. A state holding an event or error is
 * followed by a copy with both cleared, and the newest state replays to each states() subscriber.
 */
package com.galvilio.skipJoy.ui.userinfo

import app.request.base.AbstractRequest
import arch.core.ext.ActivityStack
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

class UserInfoViewModel(private val actionProcessorHolder: UserInfoActionProcessorHolder) : AbstractRequest<UserInfoIntent, UserInfoViewState>() {

    private val intentSubject = PublishSubject.create<UserInfoIntent>()

    /**
     * Built during construction, after intentSubject; intentFilter and specialEventProcessor are
     * getters, so compose() does not read fields that are still unset.
     */
    private val statesObservable: Observable<UserInfoViewState> = compose()

    override fun requestScope(): CompletableSource = LifecycleScopes.resolveScopeFromLifecycle(this)

    /**
     * publish shares one upstream subscription between both branches; take(1) admits only the
     * first InitialIntent, so InitialAction is not started again when a view resubscribes.
     */
    private val intentFilter: ObservableTransformer<UserInfoIntent, UserInfoIntent>
        get() = ObservableTransformer { intents ->
            intents.publish { shared ->
                Observable.merge(
                    shared.ofType(UserInfoIntent.InitialIntent::class.java).take(1),
                    ActivityStack.notOfType(shared, UserInfoIntent.InitialIntent::class.java)
                )
            }
        }

    private fun actionFromIntent(intent: UserInfoIntent): UserInfoAction = when (intent) {
        is UserInfoIntent.InitialIntent -> UserInfoAction.InitialAction
        is UserInfoIntent.SubmitIntent -> UserInfoAction.SubmitAction(intent.user)
        is UserInfoIntent.UploadPhoto -> UserInfoAction.UploadPhotoAction
        is UserInfoIntent.UploadPhoto2 -> UserInfoAction.UploadPhoto2Action(intent.path)
    }

    /**
     * A state with an event or error is emitted, then a copy with both cleared, so the replayed
     * state does not repeat it: errors=E gives (false, E, null), then (false, null, null).
     */
    private val specialEventProcessor: Function<UserInfoViewState, ObservableSource<UserInfoViewState>>
        get() = Function { viewState ->
            if (viewState.uiEvent == null && viewState.errors == null) {
                Observable.just(viewState)
            } else {
                Observable.just(viewState, viewState.copy(uiEvent = null, errors = null))
            }
        }

    private fun compose(): Observable<UserInfoViewState> {
        // scan emits idle() first; distinctUntilChanged drops a state equal to the previous one;
        // autoConnect(0) subscribes at once, so intents are processed even before anyone observes
        // states().
        return intentSubject
            .compose(intentFilter)
            .map { actionFromIntent(it) }
            .compose(actionProcessorHolder.actionProcessor)
            .scan(UserInfoViewState.idle(), reducer)
            .switchMap(specialEventProcessor)
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }

    companion object {
        /**
         * Every branch sets all three fields (isLoading, errors, uiEvent), so a new result clears
         * an earlier error or event; only the UploadPhoto2 failure reports its error both as
         * errors and as an event.
         */
        private val reducer = BiFunction<UserInfoViewState, UserInfoResult, UserInfoViewState> { previousState, result ->
            when (result) {
                is UserInfoResult.InitialResult -> previousState.copy(false, null, null)
                is UserInfoResult.ClickSubmitResult.InFlight -> previousState.copy(true, null, null)
                is UserInfoResult.ClickSubmitResult.Failure -> previousState.copy(false, result.error, null)
                is UserInfoResult.ClickSubmitResult.Success ->
                    previousState.copy(false, null, UserInfoViewState.AddOrUpdateUserViewStateEvent.JumpMain)
                is UserInfoResult.UploadPhoto2Result.InFlight -> previousState.copy(true, null, null)
                is UserInfoResult.UploadPhoto2Result.Failure ->
                    previousState.copy(false, result.error, UserInfoViewState.AddOrUpdateUserViewStateEvent.UploadPhoto2Fail(result.error))
                is UserInfoResult.UploadPhoto2Result.Success ->
                    previousState.copy(false, null, UserInfoViewState.AddOrUpdateUserViewStateEvent.UploadPhoto2Success(result.resp))
                is UserInfoResult.UploadPhotoResult.Failure -> previousState.copy(false, result.error, null)
                is UserInfoResult.UploadPhotoResult.Success ->
                    previousState.copy(false, null, UserInfoViewState.AddOrUpdateUserViewStateEvent.UploadSuccess(result.resp))
            }
        }
    }

    fun processIntents(intents: Observable<UserInfoIntent>) {
        // If the intents stream completes or fails, intentSubject terminates with it and later
        // calls feed nothing.
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    fun states(): Observable<UserInfoViewState> = statesObservable
}
