/*
 * Builds view models for ViewModelProvider from the action processor holder given at construction.
 * modelClass is ignored, so every request returns a ClassTestViewModel, unchecked-cast to T.
 */
package com.galvilio.norleRix.ui.tab.test

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.injection.factory.ClassTestActionProcessorHolder

class ClassTestViewModelFactory constructor(
    private val actionProcessorHolder: ClassTestActionProcessorHolder
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ClassTestViewModel(actionProcessorHolder) as T
    }
}
