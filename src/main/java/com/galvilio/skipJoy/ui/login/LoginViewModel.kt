/*
 * Runs the login screen as a one-way loop. Intents given to processIntents go into intentSubject,
 * are filtered, mapped to actions, run by the processor holder and folded by the reducer into a
 * LoginViewState. Each state that carries an event or an error is followed at once by a cleared
 * copy. The resulting stream is shared, and states() replays its latest state to each subscriber.
 */
package com.galvilio.skipJoy.ui.login

import arch.core.ext.ActivityStack
import com.uber.autodispose.lifecycle.LifecycleScopes
import app.request.base.AbstractRequest
import com.uber.autodispose.AutoDispose
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

class LoginViewModel(private val actionProcessorHolder: LoginActionProcessorHolder)
    : AbstractRequest<LoginIntent, LoginViewState>(){

    /**
     * Each click result branch sets isSubmit, errors and uiEvent together, so nothing from an
     * earlier result carries into the next state. InitialResult leaves the previous state as it
     * is.
     */
    private val reducer = BiFunction { previousState: LoginViewState, result: LoginResult ->
        when (result) {
            is LoginResult.InitialResult -> previousState
            is LoginResult.ClickLoginResult -> when (result) {
                is LoginResult.ClickLoginResult.Success -> previousState.copy(
                    isSubmit = false,
                    errors = null,
                    uiEvent = LoginViewState.LoginUiEvent.LoginSuccess(result.loginResp)
                )

                is LoginResult.ClickLoginResult.Failure -> previousState.copy(
                    isSubmit = false,
                    errors = result.error,
                    uiEvent = null
                )

                is LoginResult.ClickLoginResult.InFlight -> previousState.copy(
                    isSubmit = true, errors = null, uiEvent = null
                )
            }

        }
    }

    private val intentSubject: PublishSubject<LoginIntent> =PublishSubject.create()

    // Only the first InitialIntent is let through; all other intents pass unchanged
    private val intentFilter = ObservableTransformer<LoginIntent, LoginIntent> { intents ->
        intents.publish { shared ->
            Observable.merge(
                shared.ofType(LoginIntent.InitialIntent::class.java).take(1),
                ActivityStack.notOfType(shared, LoginIntent.InitialIntent::class.java) )
         }
     }

     // A state carrying an event or error is followed by a copy with both cleared
     private val specialEventProcessor =
        Function<LoginViewState, ObservableSource<LoginViewState>> { state ->
            if (state.uiEvent != null || state.errors != null) {
                // The state with the event goes out first, then the cleared copy. Because
                // replay(1) keeps only the cleared one, a view that subscribes again does not see
                // the login success or error a second time.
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
     * This must stay below reducer, intentSubject, intentFilter and specialEventProcessor. Kotlin
     * runs property initializers in declaration order, and compose() reads all of them here.
     */
    private val statesObservable: Observable<LoginViewState> = compose()

    private fun actionFromIntent(intent: LoginIntent): LoginAction {
        return when (intent) {
            is LoginIntent.InitialIntent -> {
                LoginAction.InitialAction
            }

            is LoginIntent.LoginClicksIntent -> {
                LoginAction.ClickLoginAction(
                    intent.username,
                    intent.password,
                    intent.isRemember,
                    intent.isChecked,
                    intent.pry
                )
            }
        }
    }

    /**
     * scan is seeded with idle, so that state exists before any intent arrives. autoConnect(0)
     * connects at construction, so intents sent before anyone calls states() are still handled.
     * For example, a click gives InFlight (isSubmit true), then Success gives a state holding
     * LoginSuccess, then its copy with uiEvent null.
     */
    private fun compose(): Observable<LoginViewState>  {
        return intentSubject
         .compose(intentFilter)
         .map(::actionFromIntent)
         .compose(actionProcessorHolder.actionProcessor)
         .scan(LoginViewState.idle(), reducer)
         .switchMap(specialEventProcessor)
         .distinctUntilChanged()
         .replay(1)
         .autoConnect(0)
     }

    fun processIntents(intents: Observable<LoginIntent>) {
        intents.`as`(AutoDispose.autoDisposable<LoginIntent>(this)).subscribe(intentSubject)
    }

    fun states() =  statesObservable
 }
