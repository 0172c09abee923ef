package com.galvilio.norleRix.ui.tab.mine.account

import com.github.dalnebex.mvi.util.SingletonHolderSingleArg as SingletonHolder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AccountMgrViewModelFactory(private val actionProcessorHolder: AccountMgrActionProcessorHolder) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AccountMgrViewModel(actionProcessorHolder) as T
    }

    companion object :  SingletonHolder<AccountMgrViewModelFactory, AccountMgrActionProcessorHolder>(::AccountMgrViewModelFactory)
}
