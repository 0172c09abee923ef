package com.galvilio.norleRix.utils.statistic

import com.galvilio.norleRix.ui.tab.ContainerDataSourceRepository
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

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

    /** Records were stored: the statistics are calculated again from all of the account's rows. */
    fun stop() {
        LogHelper.logInfo("StatisticTracker", "stop")
        isTracking = false
        val database = repository?.localDataSource?.database ?: return
        database.skipDao().queryAllSkip(SpHelper.getUid(), SpHelper.getMsuid()).firstElement()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { StatisticManager.getInstance().updateChartList(it) }
    }

    companion object {
        private val INSTANCE by lazy { StatisticTracker() }

        @JvmStatic
        fun getInstance(): StatisticTracker = INSTANCE
    }
}
