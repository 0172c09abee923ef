/*
 * Returns a GroupSettingViewModel over the stored processor holder whatever class is requested,
 * through an unchecked cast.
 */
package com.galvilio.norleRix.ui.group.setting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class GroupSettingViewModelFactory(
    private val processorHolder: GroupSettingActionProcessorHolder
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = GroupSettingViewModel(processorHolder) as T
}
