package com.galvilio.norleRix.ui.mode.free

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the skip screens' SkipModeViewModel over the action processor their module provides. */
class SkipModeViewModelFactory(private val processor: FreeModeActionProcessor) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SkipModeViewModel(processor) as T
}
