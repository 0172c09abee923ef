/*
 * Performs local reads and writes for the measure screen through the DataBase DAOs, scoping most
 * queries to the current uid and suid read from SpHelper at call time. Skip records are upserted
 * by data_id, synchronized records are rewritten in bulk, and a Fitbit binding is stored as a
 * setting row. The Flowable-returning queries run the DAO call immediately and wrap the finished
 * list with Flowable.just. The database work therefore happens on the calling thread when the
 * method is invoked, and resubscribing replays the same list without querying again.
 */
package com.galvilio.norleRix.ui.tab.main

import com.github.dalnebex.mvi.base.repository.ILocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.utils.DataUtil
import com.galvilio.norleRix.utils.GsonUtils
import com.galvilio.norleRix.utils.LogUtil
import com.galvilio.norleRix.utils.SpHelper
import io.reactivex.Flowable
import java.util.Calendar

class MeasureLocalDataSource(private val db: DataBase, private val schedulers: SchedulerProvider) : ILocalDataSource {

    /**
     * save skip data local
     */
    fun saveSkipDataList(list: MutableList<RoomSkip>) {
        list.forEach {
            // Upsert keyed on data_id: an unseen data_id is inserted. For an existing one, the
            // stored room_key is copied onto the incoming object before update, so the record
            // carries the existing row's key.
            val query = db.skipDao().queryByDataId(it.data_id)
            if (query == null) {
                LogUtil.log("main_saveSkipDataList", "-- $it")
                db.skipDao().insert(it)
            } else {
                LogUtil.log("main_update", "-- $it")
                it.room_key = query.room_key
                db.skipDao().update(it)
            }
        }
    }

    /**
     * update skip data
     */
    fun updateSkipDataList(list: MutableList<RoomSkip>) {
        LogUtil.log("updateSkipDataList", "--")
        // Bulk write used by the repository after a successful upload, when synchronize has
        // already been set on each record.
        db.skipDao().updateList(list)
    }

    /**
     * query data not sys
     */
    fun queryNotSys(): Flowable<List<RoomSkip>> {
        LogUtil.log("queryNotSys", "uid-- ${SpHelper.getUid()} mid ${SpHelper.getMsuid()}")
        return Flowable.just(db.skipDao().queryNotSys(uid = SpHelper.getUid(), suid = SpHelper.getMsuid()))
    }

    /**
     * query today skip data from database
     */
    fun getTodaySkipData(): Flowable<List<RoomSkip>> {
        LogUtil.log("getTodaySkipData", "uid-- ${SpHelper.getUid()} mid ${SpHelper.getMsuid()}")
        // The day starts from the stored last skip record when one exists, converting its
        // measured_time from seconds to milliseconds; otherwise it starts from the current time.
        val time = Calendar.getInstance()
        val str = SpHelper.getLastSkipData()
        val lastSkip = GsonUtils.INSTANCE.fromJson(str, RoomSkip::class.java)
        if (lastSkip != null) {
            time.timeInMillis = lastSkip.measured_time * 1000L
        }
        // Clearing hour, minute, second and millisecond gives local midnight of that day, e.g.
        // 14:30:15.250 becomes 00:00:00.000. x is that instant in whole seconds, matching the
        // seconds unit of measured_time.
        time.set(Calendar.HOUR_OF_DAY, 0)
        time.set(Calendar.MINUTE, 0)
        time.set(Calendar.SECOND, 0)
        time.set(Calendar.MILLISECOND, 0)
        val x = (time.timeInMillis / 1000).toInt()
        return Flowable.just(db.skipDao().getTodaySkip(uid = SpHelper.getUid(), suid = SpHelper.getMsuid(), time = x))
    }

    /**
     * save fitbit
     */
    fun saveFitbit(content: String) {
        // Builds a fresh setting for every call, with a fixed enable flag as content and the bind
        // JSON passed in kept in ext_data.
        val setting = RoomSetting()
        setting.content = "\"{\"enable\":1}\""
        setting.uid = SpHelper.getUid()
        // suid here comes from getAcSuid, unlike the skip queries, which use getMsuid.
        setting.suid = SpHelper.getAcSuid()
        setting.name = "FitbitSetting"
        setting.ext_data = content
        db.settingDao().insert(setting)
    }

    /**
     * clear user info and clear table
     */
    fun clearPrefsUser() {
        //清空skip
        db.skipDao().deleteAll()
        //清空setting设置
        db.settingDao().deleteAllSetting(uid = SpHelper.getUid())
        //清空设置缓存
        DataUtil.clearUserCache()
    }

    /**
     * query advice data
     */
    fun loadSkipDataInRangeByMac(mac: String) =
            db.skipDao().queryLastTrainByMac(uid = SpHelper.getUid(), suid = SpHelper.getMsuid(), mac = mac)

    /**
     * query advice data
     */
    fun loadAdviceRoomBind(): RoomBind? {
        // Returns null when no binding row matches the active mac held in preferences.
        val mac = SpHelper.getDeviceActiveMac()
        return db.bindDao().getByMac(mac)
    }

    /**
     * query advice data
     */
    fun loadAdviceRoomDevice(): RoomDevice? {
        // Same active-mac lookup as loadAdviceRoomBind, but against the device table; returns null
        // when no row matches.
        val mac = SpHelper.getDeviceActiveMac()
        return db.deviceDao().getByMac(mac)
    }
}
