/*
 * Builds an InputPswViewModel around the given processor holder for whatever class is requested,
 * so one holder serves every such model.
 */
package com.galvilio.norleRix.ui.bindaccount

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InputPswViewModelFactory(
    private val processorHolder: InputPswActionProcessorHolder
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = InputPswViewModel(processorHolder) as T
}
