/*
 * Creates a GroupTransferViewModel over the stored processor holder for any requested class; the
 * cast is unchecked, so a wrong class is not caught here.
 */
package com.galvilio.norleRix.ui.group.transfer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class GroupTransferViewModelFactory constructor(
    private val actionProcessorHolder: GroupTransferActionProcessorHolder
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return GroupTransferViewModel(actionProcessorHolder) as T
    }
}
