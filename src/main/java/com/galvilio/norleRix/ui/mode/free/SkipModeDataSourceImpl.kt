package com.galvilio.norleRix.ui.mode.free

import android.text.TextUtils
import app.api.SchedulerProvider
import app.base.LocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.utils.LogHelper

class SkipModeDataSourceImpl(private val database: DataBase, private val schedulerProvider: SchedulerProvider):LocalDataSource {


    /**
     * 根据mac地址查询本地蓝牙设备
     * @param strMac Mac地址
     * @return RoomBind?
     */
    fun queryBindByMac(strMac: String): RoomBind? {


        // An empty MAC returns null without querying the database.
        if (TextUtils.isEmpty(strMac)) {
            return null
        }

        return database.bindDao().getByMac(strMac)
    }


    /**
     * Upserts by data_id: unknown ids are inserted and existing rows are overwritten. An empty
     * list does nothing.
     */
    fun saveOrUpdateSkipData(list: MutableList<RoomSkip>) {
        LogHelper.logInfo("SkipModeDataSourceRepository", "saveOrUpdateSkipData")
        if (list.size > 0) {
            // A data_id repeated within the list is inserted once and then updated, because the
            // second lookup finds the first insert.
            for (roomSkip in list) {
                val rs = database.skipDao().queryByDataId(roomSkip.data_id)
                if (rs == null) {
                    LogHelper.logInfo("SkipModeDataSourceRepository", "saveOrUpdateSkipData insert data:${roomSkip.data_id}")
                    database.skipDao().insert(roomSkip)
                } else {
                    LogHelper.logInfo("SkipModeDataSourceRepository", "saveOrUpdateSkipData update data:${roomSkip.data_id}")
                    //沿用本地已有记录的room_key
                    roomSkip.room_key = rs.room_key
                    database.skipDao().update(roomSkip)
                }
            }
        }

    }

    /**
     * Insert-only variant: records whose data_id already exists are left untouched.
     */
    fun saveSkipData(list: MutableList<RoomSkip>) {
        LogHelper.logInfo("SkipModeDataSourceRepository", "saveSkipData")
        if (list.size > 0) {
            for (roomSkip in list) {
                val rs = database.skipDao().queryByDataId(roomSkip.data_id)
                if (rs == null) {
                    LogHelper.logInfo("SkipModeDataSourceRepository", "saveSkipData insert data:${roomSkip.data_id}")
                    database.skipDao().insert(roomSkip)
                }
            }
        }

    }

    /**
     * Only logs when no skip record has the metal's data_id.
     */
    fun updateSkipData(roomMetal: RoomMetal) {
        val rs = database.skipDao().queryByDataId(roomMetal.data_id)
        if (rs != null) {
            LogHelper.logInfo("更新本地数据库 ", roomMetal.toString())

            rs.synchronize=0
            database.metalDao().update(roomMetal)
        } else {
            LogHelper.logInfo("updateSkipData 跟新", "rs ==null")
        }
    }
}
