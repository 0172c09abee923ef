/*
 * Builds a FeedBackViewModel around the given FeedbackProcessorHolder, returning it for whatever
 * model class is requested.
 */
package com.galvilio.norleRix.ui.feedback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.feedback2.FeedbackProcessorHolder

class FeedBackViewModelFactory(
    private val processorHolder: FeedbackProcessorHolder
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = FeedBackViewModel(processorHolder) as T
}
