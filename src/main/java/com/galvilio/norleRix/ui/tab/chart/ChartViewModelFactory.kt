/*
 * Each create call ignores modelClass and builds a new ChartViewModel over the one shared
 * processor. The unchecked cast returns it as whatever type was requested.
 */
package com.galvilio.norleRix.ui.tab.chart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.chart.SkipChartProcessor

/** Makes the history tab's ChartViewModel on its processor. */
class ChartViewModelFactory(private val actionProcessorHolder: SkipChartProcessor) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ChartViewModel(actionProcessorHolder) as T
}
