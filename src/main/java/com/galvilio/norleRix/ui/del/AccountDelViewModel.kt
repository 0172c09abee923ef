/*
 * Builds one state pipeline at construction; r() feeds the view's intents into it, and t() hands
 * the same replayed stream to every subscriber.
 */
package com.galvilio.norleRix.ui.del

import com.galvilio.norleRix.ui.del.AccountDelResult.DelResult
import com.galvilio.norleRix.ui.del.AccountDelViewState.AccountDelViewStateEvent
import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Deleting the account: the password intent becomes a DelAction, AccountDelActionProcessorHolder
 * checks and sends it, and the results fold into the view state (loading while in flight, the
 * error, or DelSuccess). An event or error is emitted once and then cleared.
 */
class AccountDelViewModel(
    private val processorHolder: AccountDelActionProcessorHolder
) : BaseViewModel<AccountDelIntent, AccountDelViewState>() {

    /**
     * Fed only by r(), whose subscription is disposed together with this view model.
     */
    private val intentSubject = PublishSubject.create<AccountDelIntent>()

    /**
     * publish lets both branches share one subscription, and only the first InitialIntent passes.
     * A view that subscribes again with a fresh InitialIntent therefore sends no second
     * InitialAction.
     */
    private val states: Observable<AccountDelViewState> = intentSubject
        .publish { Observable.merge(it.ofType(AccountDelIntent.InitialIntent::class.java).take(1),
            it.filter { i -> i !is AccountDelIntent.InitialIntent }) }
        .map(::actionFromIntent)
        .compose(processorHolder.actionProcessor)
        .scan(AccountDelViewState.idle(), ::reduce)
        .switchMap {
            // Example: a Success result emits the state with DelSuccess, then the same state with
            // the event cleared. distinctUntilChanged drops repeats, and replay(1) gives a late
            // subscriber only the cleared state.
            if (it.uiEvent != null || it.errors != null) Observable.just(it, it.copy(uiEvent = null, errors = null))
            else Observable.just(it)
        }
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)

    private fun actionFromIntent(intent: AccountDelIntent): AccountDelAction = when (intent) {
        is AccountDelIntent.InitialIntent -> AccountDelAction.InitialAction
        is AccountDelIntent.DelIntent -> AccountDelAction.DelAction(intent.passWord)
    }

    /**
     * InitialResult leaves the state as it is; every other result sets isLoading and replaces both
     * the error and the event.
     */
    private fun reduce(previous: AccountDelViewState, result: AccountDelResult): AccountDelViewState = when (result) {
        is AccountDelResult.InitialResult -> previous
        is DelResult.InFlight -> previous.copy(isLoading = true, errors = null, uiEvent = null)
        is DelResult.Success -> previous.copy(isLoading = false, errors = null, uiEvent = AccountDelViewStateEvent.DelSuccess(result.resp))
        is DelResult.Failure -> previous.copy(isLoading = false, errors = result.error, uiEvent = null)
    }

    override fun r(intents: Observable<AccountDelIntent>) {
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    override fun t(): Observable<AccountDelViewState> = states
}
