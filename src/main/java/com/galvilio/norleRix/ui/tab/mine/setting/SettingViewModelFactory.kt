/*
 * Builds SettingViewModel instances around one SettingProcessorHolder, and the companion
 * SingletonHolderSingleArg keeps a single factory per process built from that holder.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import com.github.dalnebex.mvi.util.SingletonHolderSingleArg
import app.setting.SettingProcessorHolder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Can only be built through the companion SingletonHolderSingleArg, which supplies the
 * SettingProcessorHolder.
 */
class SettingViewModelFactory constructor(private val actionProcessorHolder: SettingProcessorHolder) :
    ViewModelProvider.Factory {
    companion object : SingletonHolderSingleArg<SettingViewModelFactory, SettingProcessorHolder>(::SettingViewModelFactory)
    /**
     * Ignores modelClass and always returns a SettingViewModel, so asking for any other ViewModel
     * type fails at the caller's cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
      SettingViewModel(actionProcessorHolder) as T
}
