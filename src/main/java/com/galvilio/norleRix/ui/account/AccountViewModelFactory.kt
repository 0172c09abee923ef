package com.galvilio.norleRix.ui.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account2.AccountIntent
import app.account2.AccountResetResult
import io.reactivex.subjects.PublishSubject

/**
 * Makes the recovery screens' AccountViewModel and joins its streams: the intents it is handed
 * (stateSubject) go to the action processor as actions, and its states are the processor's
 * answers to a recovery request.
 */
class AccountViewModelFactory(private val actionProcessorHolder: AccountBackActionProcessorHolder) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = AccountViewModel()
        viewModel.stateSubject = PublishSubject.create()
        viewModel.states = viewModel.stateSubject
            .map<AccountBackAction> { if (it is AccountIntent.FindBackIntent) AccountBackAction.AccountFindBackAction(it.req) else AccountBackAction.InitialAction }
            .compose(actionProcessorHolder.actionProcessor)
            .ofType(AccountBackResult.AccountFindBackResult::class.java)
            .filter { it !is AccountBackResult.AccountFindBackResult.InFlight }
            .map<AccountResetResult> {
                if (it is AccountBackResult.AccountFindBackResult.Success) AccountResetResult.ResetEvent.Succeeded(it.resp)
                else AccountResetResult.ResetEvent.Failed((it as AccountBackResult.AccountFindBackResult.Failure).error)
            }
        return viewModel as T
    }
}
