/*
 * Supplies MineViewModel to ViewModelProvider and passes along the MineActionProcessorHolder from
 * the constructor. The companion object is a SingletonHolder built from the constructor reference.
 */
package com.galvilio.norleRix.ui.tab.mine

import base.SingletonHolder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MineViewModelFactory(private val actionProcessorHolder: MineActionProcessorHolder): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MineViewModel(actionProcessorHolder) as T
    }

    companion object :
        SingletonHolder<MineViewModelFactory, MineActionProcessorHolder>(::MineViewModelFactory)
}
