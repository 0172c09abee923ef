package com.galvilio.norleRix.ui.tab.mine.device

import base.SingletonHolder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DeviceMgrViewModelFactory(private val actionProcessorHolder: DeviceMgrActionProcessorHolder) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DeviceMgrViewModel(actionProcessorHolder) as T
    }

    companion object :  SingletonHolder<DeviceMgrViewModelFactory, DeviceMgrActionProcessorHolder>(::DeviceMgrViewModelFactory)
}
