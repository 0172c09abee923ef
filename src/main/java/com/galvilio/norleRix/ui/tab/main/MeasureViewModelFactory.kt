/*
 * Builds the MeasureViewModel for Android's ViewModelProvider and passes it the ActionProcessor
 * given to the constructor. The companion object is a SingletonHolderSingleArg built from the
 * constructor reference.
 */
package com.galvilio.norleRix.ui.tab.main

import app.norlerix.sync.ActionProcessor
import com.github.dalnebex.mvi.util.SingletonHolderSingleArg
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MeasureViewModelFactory(private val actionProcessorHolder: ActionProcessor) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked and modelClass is never read, so callers must request only
        // MeasureViewModel from this factory.
        return MeasureViewModel(actionProcessorHolder)  as T
    }

    companion object :
        SingletonHolderSingleArg<MeasureViewModelFactory, ActionProcessor>(::MeasureViewModelFactory)
}
