/*
 * Whatever class is requested, create returns a new ContainerViewModel over the same account
 * repository, cast unchecked to the requested type.
 */
package com.galvilio.norleRix.ui.tab

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.repository.AccountRepository2

class ContainerViewModelFactory(private val processorHolder: AccountRepository2) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ContainerViewModel(processorHolder) as T
    }
}
