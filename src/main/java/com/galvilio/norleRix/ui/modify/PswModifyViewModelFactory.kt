/*
 * Builds a PswModifyViewModel over the given processor, whatever class is asked for.
 */
package com.galvilio.norleRix.ui.modify

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.modify.di.PswModifyProcessor

class PswModifyViewModelFactory(
    private val processorHolder: PswModifyProcessor
) : ViewModelProvider.Factory {
    /**
     * The cast holds only when the requested class is PswModifyViewModel or one of its supertypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PswModifyViewModel(processorHolder) as T
}
