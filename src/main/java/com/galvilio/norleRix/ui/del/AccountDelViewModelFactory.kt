/*
 * Hands AccountDelViewModel its processor holder and returns that model for any requested class,
 * so it suits only that model.
 */
package com.galvilio.norleRix.ui.del

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AccountDelViewModelFactory(
    private val processorHolder: AccountDelActionProcessorHolder
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AccountDelViewModel(processorHolder) as T
}
