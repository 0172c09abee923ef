/*
 * Loads the current user's groups from Room, keyed by the uid from SpHelper, and hands them to the
 * repository as a Flowable.
 */
package com.galvilio.norleRix.ui.group.setting

import com.github.dalnebex.mvi.base.repository.ILocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.room.RoomGroup
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.utils.LogUtil
import com.galvilio.norleRix.utils.SpHelper
import io.reactivex.Flowable

class GroupSettingLocalDataSource(private val db:DataBase,private val schedulers: SchedulerProvider) : ILocalDataSource {


    fun queryGroup() : Flowable<List<RoomGroup>>{
        LogUtil.log("GroupSettingDataSourceRepository","queryGroup")
        return try {
            // The query runs synchronously on the calling thread when queryGroup is called, not on
            // subscribe; Flowable.just then emits that one list and completes.
            Flowable.just(db.groupDao().queryGroup(SpHelper.getUid()))
        }catch (e:Exception){
            LogUtil.log("GroupSettingDataSourceRepository",e.toString())
            // An exception from the uid lookup or the query is logged and becomes a single empty
            // list.
            Flowable.just(mutableListOf<RoomGroup>())

        }
    }


}
