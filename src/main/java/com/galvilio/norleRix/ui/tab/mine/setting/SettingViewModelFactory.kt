package com.galvilio.norleRix.ui.tab.mine.setting

import com.github.dalnebex.mvi.util.SingletonHolderSingleArg
import app.setting.SettingProcessorHolder as SettingActionProcessorHolder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Can only be built through the companion SingletonHolderSingleArg, which supplies the
 * SettingActionProcessorHolder.
 */
class SettingViewModelFactory constructor(private val actionProcessorHolder: SettingActionProcessorHolder) :
    ViewModelProvider.Factory {
    companion object : SingletonHolderSingleArg<SettingViewModelFactory, SettingActionProcessorHolder>(::SettingViewModelFactory)
    /**
     * Returns a SettingViewModel for any requested class; the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
      SettingViewModel(actionProcessorHolder) as T
}
