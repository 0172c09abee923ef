/*
 * Local reads and writes for the medal screen over the Room database, with results shaped like
 * network replies. Settings for the current uid, medals and skip records are each wrapped in a
 * BaseResponse with "0" and an empty message. saveSetting updates a setting's content when one
 * with the same uid and name already exists, and inserts the setting otherwise.
 */
package com.galvilio.norleRix.ui.tab.madal

import com.github.dalnebex.mvi.base.repository.ILocalDataSource
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.utils.LogUtil
import com.galvilio.norleRix.utils.SpHelper

import io.reactivex.Flowable

class MedalLocalDataSource(
    private val db: DataBase,
    private val schedulers: SchedulerProvider
) : ILocalDataSource {

    fun getSetting(): Flowable<BaseResponse<LoginResp>> {
       // The query runs as soon as getSetting is called, not on subscription, so it uses the
       // caller's thread and later changes are never emitted.
       val list =  db.settingDao().querySettingByUid(SpHelper.getUid())
        val  bean = LoginResp()
         bean.app_set =  list
        return Flowable.just(BaseResponse(bean,"0",""))
    }

    fun getMedal(): Flowable<BaseResponse<List<RoomMetal>>> {
        return db.metalDao()
            .loadMetal()
            .map {
                LogUtil.log("勋章数量",""+it.size)
                BaseResponse(it,"0","")
            }
    }

    fun saveSetting(roomSetting:RoomSetting){
        val setting =  db.settingDao().querySetting(roomSetting.uid,roomSetting.name)
        // Looking the setting up first keeps one row per uid and name; only content is copied, so
        // the stored row's other fields stay unchanged.
        if(setting != null){
            setting.content = roomSetting.content
            db.settingDao().replace(setting)
        }else{
            db.settingDao().insert(roomSetting)
        }

    }


    /**
     * Same query as the chart local source, keyed by the uid and msuid read when it is called.
     */
    fun queryAllSkipData(): Flowable<BaseResponse<List<RoomSkip>>> {
        return db.skipDao().queryAllSkip(SpHelper.getUid(),SpHelper.getMsuid()).map { BaseResponse(it,"0","") }
    }
}
