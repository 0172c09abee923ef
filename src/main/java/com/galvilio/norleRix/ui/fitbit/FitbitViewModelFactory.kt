package com.galvilio.norleRix.ui.fitbit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di3.FitbitProcessorHolder

/** Builds the Fitbit screen's FitbitViewModel over the given processor holder. */
class FitbitViewModelFactory(private val processorHolder: FitbitProcessorHolder) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = FitbitViewModel(processorHolder) as T
}
