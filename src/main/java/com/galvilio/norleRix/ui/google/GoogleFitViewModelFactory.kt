/*
 * Returns a GoogleFitViewModel over the stored processor holder for any requested class, through
 * an unchecked cast.
 */
package com.galvilio.norleRix.ui.google

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class GoogleFitViewModelFactory(private val processorHolder: GoogleFitActionProcessorHolder) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return GoogleFitViewModel(processorHolder) as T
    }
}
