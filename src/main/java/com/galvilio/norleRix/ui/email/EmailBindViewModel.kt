/*
 * Turns the stream of email-binding intents into view states in MVI style. Intents passed to r()
 * enter intentSubject and are mapped to EmailBindActions. The actions go through the
 * AccountActionProcessor transformer, and reduce folds the resulting EmailBindResults into an
 * EmailViewState, starting from the initial state. A state carrying a one-off event or error is
 * followed by a cleared copy, repeated states are dropped, and the latest state is replayed to
 * each subscriber of t(). The pipeline is built and connected at construction, before any intent
 * arrives.
 */
package com.galvilio.norleRix.ui.email

import app.account.flow.AccountActionProcessor
import app.account.flow.EmailBindAction
import app.account.flow.EmailBindResult
import app.account.flow.EmailBindResult.CheckPswResult
import app.account.flow.EmailBindResult.CheckPswResult.CheckPswResultFailure
import app.account.flow.EmailBindResult.CheckPswResult.CheckPswResultIdle
import app.account.flow.EmailBindResult.CheckPswResult.CheckPswResultSuccess
import app.account.flow.EmailBindResult.IdleResult
import app.account.flow.EmailBindResult.ModifyEmailResult
import app.account.flow.EmailBindResult.ModifyEmailResult.ModifyEmailResultFailure
import app.account.flow.EmailBindResult.ModifyEmailResult.ModifyEmailResultIdle
import app.account.flow.EmailBindResult.ModifyEmailResult.ModifyEmailResultSuccess
import app.account.flow.EmailViewState
import app.account.flow.EmailViewState.UiEvent
import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import extensions.notOfType
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class EmailBindViewModel(
private val actionProcessorHolder: AccountActionProcessor
) : BaseViewModel<EmailIntent, EmailViewState>() {

    companion object {

        /**
         * A pure fold step. The Idle variant of a request sets isLoading true and clears the event
         * and error. Success sets isLoading false and adds a uiEvent wrapping the response.
         * Failure sets isLoading false and stores the error. IdleResult clears the event and error
         * but leaves isLoading as it was.
         */
        fun reduce(
            previousState: EmailViewState,
            result: EmailBindResult
        ): EmailViewState {
            return when (result) {
                is IdleResult -> previousState.copy(uiEvent = null, errors = null)
                is CheckPswResult -> when (result) {
                    is CheckPswResultSuccess -> previousState.copy(
                        isLoading = false, errors = null,uiEvent = UiEvent.CheckPswSuccessEvent(result.response)
                    )
                    is CheckPswResultFailure -> previousState.copy(
                        isLoading = false, errors = result.error,uiEvent = null
                    )
                    is CheckPswResultIdle -> previousState.copy(
                        isLoading = true, errors = null, uiEvent = null
                    )
                }

                is ModifyEmailResult -> when (result) {
                    is ModifyEmailResultSuccess -> previousState.copy(
                        isLoading = false, errors = null,uiEvent = UiEvent.EmailModifySuccessEvent(result.response)
                    )
                    is ModifyEmailResultFailure -> previousState.copy(
                        isLoading = false, errors = result.error,uiEvent = null
                    )
                    is ModifyEmailResultIdle -> previousState.copy(
                        isLoading = true, errors = null, uiEvent = null
                    )
                }
            }
        }

        /**
         * publish shares one upstream subscription between both branches. Only the first
         * InitialIntent passes, so a repeated InitialIntent does not re-run init, while every
         * other intent passes through unchanged.
         */
        private fun shareIntents(intents: Observable<EmailIntent>): ObservableSource<EmailIntent> {
            return intents.publish {
                Observable.merge(
                    it.ofType(EmailIntent.InitialIntent::class.java).take(1),
                    it.notOfType(EmailIntent.InitialIntent::class.java)
                )
            }
        }

        /**
         * Example: a success state {isLoading=false, uiEvent=E} is emitted, then {isLoading=false,
         * uiEvent=null}. A subscriber that later receives the replayed last state therefore does
         * not see E again.
         */
        private fun emitState(state: EmailViewState): ObservableSource<EmailViewState> {
            return when ((state.uiEvent != null || state.errors != null)) {
                true -> Observable.just(state, state.copy(uiEvent = null, errors = null))
                false -> Observable.just(state)
            }
        }

        /**
         * Wraps reduce in the BiFunction form that scan needs.
         */
        internal val reducer: BiFunction<EmailViewState, EmailBindResult, EmailViewState> =
            BiFunction { previousState: EmailViewState, result: EmailBindResult ->
                EmailBindViewModel.reduce(
                    previousState,
                    result
                )
            }
    }

    /**
     * Declared before states because buildStates runs during property initialisation and
     * subscribes to this subject.
     */
    private val intentSubject: PublishSubject<EmailIntent> =
        PublishSubject.create()

    private val states: Observable<EmailViewState> = buildStates()

    private fun buildStates(): Observable<EmailViewState> {
        // scan first emits EmailViewState.initialState(), before any result. distinctUntilChanged
        // relies on EmailViewState equality to skip repeats. replay(1).autoConnect(0) connects at
        // once, so results are reduced even with no subscriber, and each new subscriber gets the
        // latest state.
        return intentSubject.compose<EmailIntent> { shareIntents(it) }
            .map(::actionFromIntent)
            .compose<EmailBindResult>(actionProcessorHolder.transformer)
            .scan(EmailViewState.initialState(), reducer)
            .switchMap { emitState(it) }
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }

    /**
     * Maps each intent to exactly one action. The password and email pass through unchanged; the
     * Activity has already hashed the password.
     */
    private fun actionFromIntent(intent: EmailIntent): EmailBindAction {
        return when (intent) {
            is EmailIntent.InitialIntent -> EmailBindAction.InitAction
            is EmailIntent.ModifyEmailIntent -> EmailBindAction.ModifyEmailAction(intent.password, intent.email)
            is EmailIntent.CheckPswIntent -> EmailBindAction.CheckPswAction(intent.password)
        }
    }

    /**
     * The subscription lasts until this view model's AutoDispose scope ends. It forwards each
     * intent into the already-connected pipeline.
     */
    override fun r(intents: Observable<EmailIntent>) {
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    /**
     * Returns the same shared, replaying stream on every call.
     */
    override fun t(): Observable<EmailViewState> = states
}
