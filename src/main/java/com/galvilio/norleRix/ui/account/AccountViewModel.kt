/*
 * Forwards account-reset intents into a subject and folds reset outcomes into account-reset
 * results. bindIntents pipes the incoming intent stream into stateSubject, states() returns
 * whatever stream was stored in states, and the companion reducer combines a previous result with
 * a new ResetViewState to give the next result.
 */
package com.galvilio.norleRix.ui.account

import accountreset.AccountIntent
import app.account2.AccountResetResult
import app.account2.ResetViewState
import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class AccountViewModel : BaseViewModel<AccountIntent, AccountResetResult>() {

    lateinit var stateSubject: PublishSubject<AccountIntent>
    var states: Observable<AccountResetResult>? = null

    override fun states() : Observable<AccountResetResult>? {
        return states
    }

    override fun bindIntents(intents:Observable<AccountIntent>) {
        // stateSubject must be assigned before this call, because reading an unassigned lateinit
        // throws. AutoDispose ties the subscription to this view model as its scope.
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(stateSubject)
    }

    companion object {
        // RxJava's BiFunction may not yield null, so the reducer yields the reduced state.
        @JvmField
        val reducer: BiFunction<AccountResetResult, ResetViewState, AccountResetResult?> =
            BiFunction { previousState, result ->
                reduce(previousState, result)
            }

        @JvmStatic
        fun reduce(previousState: AccountResetResult, result: ResetViewState): AccountResetResult {
            // Only failure and success replace the result. Idle and in-progress keep
            // previousState, so Failed(error) stays current until a later success supplies its
            // data.
            return when (result) {
                is ResetViewState.Idle -> previousState
                is ResetViewState.ResetOutcome -> when (result) {
                    is ResetViewState.ResetOutcome.ResetFailed -> {
                        AccountResetResult.ResetEvent.Failed(result.error)
                    }
                    is ResetViewState.ResetOutcome.ResetSucceeded -> {
                        result.data
                    }
                    // No state shows a request in flight, so it keeps the previous state, as Idle does.
                    is ResetViewState.ResetOutcome.ResetInProgress -> previousState
                    else -> throw NoWhenBranchMatchedException()
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
