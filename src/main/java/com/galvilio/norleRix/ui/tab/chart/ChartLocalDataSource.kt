/*
 * Reads and deletes skip records in the Room database for the current user. The query is keyed by
 * both ids read from SpHelper when it is called. A null or empty result also resets the stored
 * last-skip value before the list is passed on.
 */
package com.galvilio.norleRix.ui.tab.chart

import com.github.dalnebex.mvi.base.repository.ILocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.utils.LogUtil
import com.galvilio.norleRix.utils.SpHelper

import io.reactivex.Flowable

class ChartLocalDataSource constructor(
    val database: DataBase,
    private val schedulers: SchedulerProvider
) :
    ILocalDataSource, app.base.LocalDataSource {


    fun queryAllSkipData(): Flowable<List<RoomSkip>> {
        LogUtil.log(javaClass.simpleName, "queryAllSkipData  suid  ${SpHelper.getUid()} suid ${SpHelper.getMsuid()}")
        return database
            .skipDao()
            .queryAllSkip(SpHelper.getUid(), SpHelper.getMsuid())
            .map {
                if(it.isNullOrEmpty()){
                    LogUtil.log("图表仓库","数据为null")
                    SpHelper.putLastSkipData("")
                }
                it
            }
    }


    /**
     * Called by the repository once per record, after the server delete has completed.
     */
    fun skipDel(roomSkip: RoomSkip) {
        database.skipDao().deleteByDataId(roomSkip.data_id)
    }
}
