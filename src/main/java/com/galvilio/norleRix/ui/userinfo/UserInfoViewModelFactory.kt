/*
 * Creates UserInfoViewModel instances for ViewModelProvider and passes each one the
 * UserActionProcessor held since construction. The companion object is a SingletonHolderSingleArg
 * built from this class's constructor reference.
 */
package com.galvilio.norleRix.ui.userinfo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.viewmodel.UserActionProcessor
import com.github.dalnebex.mvi.util.SingletonHolderSingleArg

class UserInfoViewModelFactory constructor(
    private val actionProcessorHolder: UserActionProcessor
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not consulted, so the unchecked cast succeeds only when UserInfoViewModel
        // is requested.
        return UserInfoViewModel(actionProcessorHolder) as T
    }


    companion object :
        SingletonHolderSingleArg<UserInfoViewModelFactory, UserActionProcessor>(::UserInfoViewModelFactory)
}
