/*
 * Runs a unidirectional login flow in which the view pushes LoginIntents in through bindIntents
 * and reads LoginViewStates from states(). Intents pass through a PublishSubject, are turned into
 * actions, go through the processor's actionsTransformer to become LoginOutcomes, and are folded
 * by reduce into successive states with scan. Each state that carries a one-shot uiEvent or errors
 * is followed right away by a copy with both cleared. The stream is built in init and connected at
 * once, and it replays its latest state to each new subscriber.
 */
package com.galvilio.norleRix.ui.login

import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.galvilio.norleRix.utils.LogHelper
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject
import app.login.LoginAction
import app.login.LoginActionProcessor
import app.login.LoginIntent
import app.login.LoginOutcome
import app.login.LoginViewState
import extensions.notOfType

class LoginViewModel(private val actionProcessorHolder: LoginActionProcessor) :
    BaseViewModel<LoginIntent, LoginViewState>() {

    /**
     * Acts as the bridge between the view's intent stream and the state pipeline. Because it
     * exists before any view binds, the pipeline can be subscribed from construction.
     */
    private val intentSubject: PublishSubject<LoginIntent> = PublishSubject.create()
    private val viewStates: Observable<LoginViewState>

    /**
     * Wraps reduce for Observable.scan. It must be declared above the init block, because Kotlin
     * runs property initializers and init blocks in source order and buildStateStream reads it.
     */
    private val reducer: BiFunction<LoginViewState, LoginOutcome, LoginViewState> =
        BiFunction { previousState: LoginViewState, result: LoginOutcome -> reduce(previousState, result) }

    init {
        // Building the stream here, together with autoConnect(0), starts processing immediately,
        // so intents sent before the view subscribes to states() still update the cached state.
        viewStates = buildStateStream()
    }


    /**
     * publish shares a single upstream subscription between both branches. Only the first
     * CancelIntent ever passes through the ofType branch, and the notOfType branch handles every
     * other intent.
     */
    private fun shareIntents(intents: Observable<LoginIntent>): ObservableSource<LoginIntent> =
        intents.publish { shared ->
            Observable.merge(
                shared.ofType(LoginIntent.CancelIntent::class.java).take(1),
                shared.notOfType(LoginIntent.CancelIntent::class.java)
            )
        }

    private fun intentTransformer(): ObservableTransformer<LoginIntent, LoginIntent> {
        return ObservableTransformer { intents -> shareIntents(intents) }
    }

    private fun stateSwitchMapper(): Function<LoginViewState, ObservableSource<LoginViewState>> {
        return Function { state: LoginViewState -> stateEffects(state) }
    }

    /**
     * Creating an observable stream that produces view states.
     */
    private fun buildStateStream(): Observable<LoginViewState> {

        // This local shadows the field. The right-hand side still refers to the PublishSubject
        // field, because the local is not yet in scope there.
        val intentSubject: Observable<LoginIntent> = intentSubject.compose(intentTransformer())

        // scan emits LoginViewState.initialState() before any intent arrives. replay(1) then hands
        // that initial state, or the latest state, to every subscriber, and autoConnect(0)
        // connects without waiting for one.
        return intentSubject.map { this.actionFromIntent(it) }
            // Transform observable of actions into observable of results
            .compose<LoginOutcome>(this.actionProcessorHolder.actionsTransformer)
            .scan(LoginViewState.initialState(), reducer)
            .switchMap(stateSwitchMapper())
            // don't emit equivalent consecutive states
            .distinctUntilChanged()
            // cache latest state to make it available immediately
            .replay(1)
            .autoConnect(0)
    }

    /**
     * Translates incoming Intents into Actions, which will then
     * be handed to the action processor.
     */
    fun actionFromIntent(intent: LoginIntent): LoginAction {
        // Note the pairings as written: CancelIntent yields LoginIdleAction, DismissIntent yields
        // CancelAction, and ClearIntent yields DismissAction. The processor acts on the action, so
        // changing a pairing changes the behaviour. The other intents copy their fields unchanged
        // into the matching action.
        return when (intent) {
            is LoginIntent.CancelIntent -> LoginAction.LoginIdleAction
            is LoginIntent.DismissIntent -> LoginAction.CancelAction
            is LoginIntent.ClearIntent -> LoginAction.DismissAction
            is LoginIntent.LoginClicksIntent -> LoginAction.ClickLoginAction(
                intent.isEmailType,
                intent.username,
                intent.password,
                intent.isRemember,
                intent.isChecked,
                intent.verifyCode
            )
            is LoginIntent.ThirdPartLoginIntent -> LoginAction.ThirdPartLoginAction(
                intent.openId, intent.accessToken, intent.platform
            )

            is LoginIntent.LoginMobileIntent -> LoginAction.LoginMobileAction(intent.strAccessToken)
        }
    }

    /**
     * pass incoming user intents to the intentSubject
     */
    override fun bindIntents(intents: Observable<LoginIntent>) {
        // AutoDispose ties the subscription to this view model's scope. Because the subject
        // subscribes as an observer, a completion or error from the intent stream terminates the
        // subject, and later intents are then dropped.
        intents
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe(intentSubject)
    }

    /**
     * receiving user interface state changes
     */
    override fun states(): Observable<LoginViewState> = viewStates

    companion object {

        /** Emits the state and, when it carries an event or errors, a copy with both cleared */
        fun stateEffects(state: LoginViewState):Observable<LoginViewState> =
            when (state.uiEvent!= null || state.errors != null) {
                // Observable.just emits synchronously, so switchMap never cuts a pair short. A
                // LoginSuccess state is emitted first and then its cleared copy. Both differ from
                // each other and so pass distinctUntilChanged, and the cleared copy is what
                // replay(1) keeps, so a view that subscribes again does not get the event a second
                // time.
                true -> Observable.just(
                    state,
                    state.copy(isLoading = state.isLoading, uiEvent = null, errors = null)
                )
                else -> Observable.just(state)
            }

        /**
         * Each branch builds a new state from the previous one and the outcome. Every branch
         * except LoginIdle sets isLoading, errors and uiEvent explicitly.
         */
        private fun reduce(
            previousState: LoginViewState,
            result: LoginOutcome
        ): LoginViewState {
            // This when is used as an expression and has no else branch, so it compiles only while
            // it covers every LoginOutcome subtype. Any new outcome needs a branch here.
            return when (result) {
                is LoginOutcome.LoginIdle -> previousState
                is LoginOutcome.LoginResult2 -> {
                    when (result) {
                        is LoginOutcome.LoginResult2.LoginSuccess -> {
                            // The event carries the login response to the view and errors is
                            // cleared. stateEffects then emits a copy with the event removed.
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = LoginViewState.UiEvent.LoginSuccess(
                                    result.loginResp
                                )
                            )
                        }
                        is LoginOutcome.LoginResult2.LoginNeedBind -> {
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = LoginViewState.UiEvent.LoginNeedBind(
                                    loginResp = result.loginBaseResponse
                                )
                            )
                        }
                        is LoginOutcome.LoginResult2.LoginNeedRegister -> {
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = LoginViewState.UiEvent.LoginNeedRegister(
                                    loginResp = result.loginBaseResponse
                                )
                            )
                        }
                        is LoginOutcome.LoginResult2.LoginNoticeLock -> {
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = LoginViewState.UiEvent.LoginNeedNoticeLockAccount(
                                    loginResp = result.loginBaseResponse
                                )
                            )
                        }
                        is LoginOutcome.LoginResult2.LoginFailure -> {
                            // Failure places the error in errors and leaves uiEvent null. The
                            // error also appears once, because stateEffects follows this state
                            // with a copy that has errors cleared.
                            previousState.copy(
                                isLoading = false,
                                errors = result.error,
                                uiEvent = null
                            )
                        }
                        is LoginOutcome.LoginResult2.LoginInProgress -> {
                            // InProgress is the only login outcome that sets isLoading true. Every
                            // other outcome in this group sets it false.
                            previousState.copy(
                                isLoading = true,
                                errors = null,
                                uiEvent = null
                            )
                        }
                    }
                }
                is LoginOutcome.CommonResult -> {
                    when (result) {
                        is LoginOutcome.CommonResult.CommonSuccess -> {
                            LogHelper.logInfo("GetConfigResult", "Success")
                            // The positional arguments follow LoginViewState's constructor
                            // parameter order, so reordering those parameters would silently
                            // change what this copy assigns.
                            previousState.copy(false, null, LoginViewState.UiEvent.GetConfigSuccess(result.response))
                        }
                        is LoginOutcome.CommonResult.CommonFailure -> {
                            LogHelper.logInfo("GetConfigResult", "Failure")
                            // A config failure is only logged. It resets the three fields without
                            // setting errors, so the view receives no error for it.
                            previousState.copy(false, null, null)
                        }
                    }
                }
                is LoginOutcome.BindResult -> {
                    when (result) {
                        is LoginOutcome.BindResult.BindSuccess -> {
                            // A successful bind emits DownloadTransSuccess with the response and
                            // clears loading and errors.
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = LoginViewState.UiEvent.DownloadTransSuccess(
                                    result.response
                                )
                            )
                        }
                        is LoginOutcome.BindResult.BindFailure -> {
                            previousState.copy(
                                isLoading = false,
                                errors = result.error,
                                uiEvent = null
                            )
                        }
                        is LoginOutcome.BindResult.BindIdle -> {
                            // BindIdle resets loading, errors and event, which returns the view to
                            // a quiet state.
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = null
                            )
                        }
                    }
                }
                is LoginOutcome.MobileLoginResult -> {
                    when (result) {
                        is LoginOutcome.MobileLoginResult.MobileLoginSuccess -> {
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = LoginViewState.UiEvent.LoginMobileSuccess(
                                    result.loginResp
                                )
                            )
                        }
                        is LoginOutcome.MobileLoginResult.MobileLoginNeedRegister -> {
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = LoginViewState.UiEvent.LoginMobileNeedRegister(
                                    loginResp = result.loginBaseResponse
                                )
                            )
                        }
                        is LoginOutcome.MobileLoginResult.MobileLoginFailure -> {
                            previousState.copy(
                                isLoading = false,
                                errors = result.error,
                                uiEvent = null
                            )
                        }
                        is LoginOutcome.MobileLoginResult.MobileLoginIdle -> {
                            // MobileLoginIdle sets isLoading to true, unlike BindIdle, which sets
                            // it to false.
                            previousState.copy(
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
}
