/*
 * Builds the DeviceMgrViewModel for ViewModelProvider and passes it the ActionProcessor given to
 * the constructor. The companion SingletonHolderSingleArg wraps the constructor reference.
 */
package com.galvilio.norleRix.ui.tab.mine.device

import app.actions.ActionProcessor
import com.github.dalnebex.mvi.util.SingletonHolderSingleArg
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DeviceMgrViewModelFactory(private val actionProcessorHolder: ActionProcessor) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored and the cast is unchecked, so only DeviceMgrViewModel may be
        // requested here.
        return DeviceMgrViewModel(actionProcessorHolder) as T
    }

    companion object :  SingletonHolderSingleArg<DeviceMgrViewModelFactory, ActionProcessor>(::DeviceMgrViewModelFactory)
}
