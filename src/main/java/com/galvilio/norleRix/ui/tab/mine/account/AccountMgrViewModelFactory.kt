/*
 * Builds the AccountMgrViewModel for ViewModelProvider and hands it the
 * AccountMgrActionProcessorHolder given to the constructor. The companion SingletonHolderSingleArg
 * wraps the constructor reference.
 */
package com.galvilio.norleRix.ui.tab.mine.account

import com.github.dalnebex.mvi.util.SingletonHolderSingleArg
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AccountMgrViewModelFactory(private val actionProcessorHolder: AccountMgrActionProcessorHolder) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked, so this factory must be asked only for AccountMgrViewModel.
        return AccountMgrViewModel(actionProcessorHolder) as T
    }

    companion object :  SingletonHolderSingleArg<AccountMgrViewModelFactory, AccountMgrActionProcessorHolder>(::AccountMgrViewModelFactory)
}
