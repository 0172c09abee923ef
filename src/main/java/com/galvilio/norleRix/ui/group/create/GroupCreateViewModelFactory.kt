/*
 * Hands back a GroupCreateViewModel over the stored processor holder for whatever class is
 * requested; the unchecked cast means that class is never checked.
 */
package com.galvilio.norleRix.ui.group.create

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import group.create.GroupCreateProcessorHolder

class GroupCreateViewModelFactory(
    private val processorHolder: GroupCreateProcessorHolder
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = GroupCreateViewModel(processorHolder) as T
}
