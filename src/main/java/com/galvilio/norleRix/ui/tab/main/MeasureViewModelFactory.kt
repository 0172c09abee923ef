package com.galvilio.norleRix.ui.tab.main

import base.SingletonHolder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MeasureViewModelFactory(private val actionProcessorHolder: MeasureActionProcessorHolder) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MeasureViewModel(actionProcessorHolder)  as T
    }

    companion object :
        SingletonHolder<MeasureViewModelFactory, MeasureActionProcessorHolder>(::MeasureViewModelFactory)
}
