package com.galvilio.norleRix.utils.statistic

import com.galvilio.norleRix.ui.tab.ContainerDataSourceRepository
import com.galvilio.norleRix.utils.LogHelper

/**
 * Follows whether the statistics shown on the tabs are current. Event 3331 reports a change: 1
 * when the daily target changed (tracking starts), -1 when skip records were stored (it stops,
 * and the tabs reload from the records). It reads through the main screen's repository.
 */
class StatisticTracker private constructor() {

    private var repository: ContainerDataSourceRepository? = null

    var isTracking = false
        private set

    fun setRepository(repository: ContainerDataSourceRepository) {
        this.repository = repository
    }

    fun start() {
        LogHelper.logInfo("StatisticTracker", "start")
        isTracking = true
    }

    fun stop() {
        LogHelper.logInfo("StatisticTracker", "stop")
        isTracking = false
    }

    companion object {
        private val INSTANCE by lazy { StatisticTracker() }

        @JvmStatic
        fun getInstance(): StatisticTracker = INSTANCE
    }
}
