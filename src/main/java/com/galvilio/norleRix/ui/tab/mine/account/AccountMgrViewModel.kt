/*
 * Turns bound intents into AccountMgrViewState through the action processor and the reducer.
 * bindIntents feeds the view's intents into intentSubject; states runs them through
 * actionProcessor, folds the results with reducer starting from initialState, and shares the
 * outcome. Because autoConnect(0) connects as soon as states is built, intents reduced before any
 * view subscribes still update the replayed state.
 */
package com.galvilio.norleRix.ui.tab.mine.account

import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

/** The account screen's view model: intents in, one state stream out (replayed to a returning view). */
class AccountMgrViewModel(private val actionProcessorHolder: AccountMgrActionProcessorHolder) :
    BaseViewModel<AccountMgrIntent, AccountMgrViewState>() {

    private val intentSubject: PublishSubject<AccountMgrIntent> = PublishSubject.create()

    /**
     * For example, a logout Success yields a state carrying LoginOutSuccess, followed by the same
     * state with uiEvent null. A view that subscribes afterwards receives only the cleared state
     * from replay(1).
     */
    val states: Observable<AccountMgrViewState> = intentSubject
        .compose(actionProcessorHolder.actionProcessor)
        .scan(AccountMgrViewState.initialState(), reducer)
        // an outcome is shown once: the state after it no longer carries it
        .switchMap { if (it.uiEvent != null) Observable.just(it, it.copy(uiEvent = null)) else Observable.just(it) }
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)

    /**
     * Each bound intent stream is disposed with this view model's AutoDispose scope.
     */
    override fun bindIntents(intents: Observable<AccountMgrIntent>) {
        intents.`as`(AutoDispose.autoDisposable<AccountMgrIntent>(this)).subscribe(intentSubject)
    }

    companion object {
        /**
         * InitialResult leaves the state as it is, and InFlight sets loading while clearing errors
         * and the event. Success and Failure both clear loading and errors and differ only in
         * uiEvent. errors is therefore null in every branch, and a failure reaches the view only
         * as LoginOutFail.
         */
        private val reducer = BiFunction<AccountMgrViewState, AccountMgrResult, AccountMgrViewState> { state, result ->
            when (result) {
                is AccountMgrResult.InitialResult -> state
                is AccountMgrResult.LoginOutResult.InFlight -> state.copy(isLoading = true, errors = null, uiEvent = null)
                is AccountMgrResult.LoginOutResult.Success ->
                    state.copy(isLoading = false, errors = null, uiEvent = AccountMgrViewState.AccountMgrUiEvent.LoginOutSuccess(result.resp))
                is AccountMgrResult.LoginOutResult.Failure ->
                    state.copy(isLoading = false, errors = null, uiEvent = AccountMgrViewState.AccountMgrUiEvent.LoginOutFail(result.error))
            }
        }
    }
}
