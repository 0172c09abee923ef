package com.galvilio.norleRix.ui.tab.madal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.medal.ActionProcessor

/** Makes the medal screens' MedalViewModel on its action processor. */
class MedalViewModelFactory(private val actionProcessorHolder: ActionProcessor) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MedalViewModel(actionProcessorHolder) as T
}
