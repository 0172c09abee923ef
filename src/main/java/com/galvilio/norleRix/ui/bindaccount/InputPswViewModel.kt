package com.galvilio.norleRix.ui.bindaccount

import app.account3.InputPswViewState
import com.galvilio.norleRix.ui.bindaccount.InputPswResult.ClickInputPswResult
import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The password step of register, bind, forgot-password and code login: each click intent becomes
 * its action, InputPswActionProcessorHolder runs it against the backend, and the results fold
 * into the view state (loading while in flight, the error, or BindSuccess with the login answer).
 * An event or error is emitted once and then cleared, so a re-subscription does not repeat it.
 */
class InputPswViewModel(
    private val processorHolder: InputPswActionProcessorHolder
) : BaseViewModel<InputPswIntent, InputPswViewState>() {

    private val intentSubject = PublishSubject.create<InputPswIntent>()

    private val states: Observable<InputPswViewState> = intentSubject
        .publish { Observable.merge(it.ofType(InputPswIntent.InitialIntent::class.java).take(1),
            it.filter { i -> i !is InputPswIntent.InitialIntent }) }
        .map(::actionFromIntent)
        .compose(processorHolder.actionProcessor)
        .scan(InputPswViewState.createInitial(), ::reduce)
        .switchMap {
            if (it.uiEvent != null || it.errors != null) Observable.just(it, it.copy(uiEvent = null, errors = null))
            else Observable.just(it)
        }
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)

    private fun actionFromIntent(intent: InputPswIntent): InputPswAction = when (intent) {
        is InputPswIntent.InitialIntent -> InputPswAction.InitialAction
        is InputPswIntent.ClickBindIntent -> InputPswAction.ClickBindAction(intent.isEmailType, intent.openId,
            intent.token, intent.platformCoder, intent.username, intent.password)
        is InputPswIntent.ClickRegisterIntent -> InputPswAction.ClickRegisterAction(intent.username,
            intent.password, intent.passwordConfirm, intent.code, intent.isEmailType)
        is InputPswIntent.ClickForgetPswIntent -> InputPswAction.ClickForgetPswAction(intent.username,
            intent.verifyToken, intent.password, intent.isEmailType)
    }

    private fun reduce(previous: InputPswViewState, result: InputPswResult): InputPswViewState = when (result) {
        is InputPswResult.InitialResult -> previous
        is ClickInputPswResult.InFlight -> previous.copy(isLoading = true, errors = null, uiEvent = null)
        is ClickInputPswResult.Failure -> previous.copy(isLoading = false, errors = result.error, uiEvent = null)
        is ClickInputPswResult.Success -> previous.copy(isLoading = false, errors = null,
            uiEvent = InputPswViewState.UiEvent.BindSuccess(result.loginResp))
    }

    override fun r(intents: Observable<InputPswIntent>) {
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    override fun t(): Observable<InputPswViewState> = states
}
