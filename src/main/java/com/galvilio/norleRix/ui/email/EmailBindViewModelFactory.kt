/*
 * Builds an EmailBindViewModel around the given AccountActionProcessor, returning it for whatever
 * model class is requested.
 */
package com.galvilio.norleRix.ui.email

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.flow.AccountActionProcessor

class EmailBindViewModelFactory(
    private val processorHolder: AccountActionProcessor
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = EmailBindViewModel(processorHolder) as T
}
