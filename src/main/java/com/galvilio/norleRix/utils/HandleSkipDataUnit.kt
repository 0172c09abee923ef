package com.galvilio.norleRix.utils

import org.greenrobot.eventbus.EventBus
import android.text.TextUtils
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.skip_together.SkipTogetherBindInfo
import app.manager.SkipTogetherSelection
import java.util.ArrayList
import java.util.Comparator
import java.util.HashMap

/**
 * 校验 RoomSkip 数据单位
 */
class HandleSkipDataUnit {

    companion object {

        /**
         * 是否有跳绳记录（有效的）
         * mode 为 4 或 6 时也视为有效
         * @param skip
         * @return boolean
         */
        fun hasSkipRecord(skip: RoomSkip?): Boolean {
            if (skip == null) {
                return false
            }
            // Modes 4 and 6 count as records even when skip_count is 0.
            return skip.skip_count > 0 || skip.mode == 4 || skip.mode == 6
        }

        /**
         * 判断未删除的跳绳记录是否有效
         * @param skip
         * @param isAnonymous true:匿名用户
         * @return boolean
         */
        fun needsUpload(skip: RoomSkip?, isAnonymous: Boolean): Boolean {
            if (skip == null) {
                return false
            }
            // Deleted records never need upload, and mode 6 always does.
            if (skip.is_deleted == 0) {
                return if (skip.mode == 6) {
                    true
                } else {
                    // Anonymous users upload mode 4 even with no count. Signed-in users exclude
                    // mode 4 even when it has a count.
                    if (isAnonymous) {
                        skip.skip_count > 0 || skip.mode == 4
                    } else {
                        skip.skip_count > 0 && skip.mode != 4
                    }
                }
            }
            return false
        }

        /**
         * 处理远程跳绳数据
         * @param dataBase DataBase
         * @param listRemoteSkip List<RoomSkip> 远程数据
         */
        fun processRemoteSkipData(dataBase: DataBase, listRemoteSkip: List<RoomSkip>): Boolean {
            // Passing 0 means no insert event is posted, and every record already stored is
            // rewritten.
            return processSysSkipData2(dataBase, listRemoteSkip, 0L)
        }

        /**
         * 处理跳绳数据
         * @param dataBase DataBase app db
         * @param listRemoteSkip List<RoomSkip>
         * @param nowSkipId 大于 0 时通知新增的数据
         * @return isNeedUpdateSkipData true 需要更新 跳绳数据
         */
        fun processSysSkipData2(dataBase: DataBase, listRemoteSkip: List<RoomSkip>, nowSkipId: Long): Boolean {
            // 是否需要更新跳绳数据
            var isNeedUpdateSkipData = false
            // Empty input returns false without touching the database.
            if (listRemoteSkip.isEmpty()) {
                return false
            }
            // 新增了这个数据需要通知上层
            val listSkipInsert: ArrayList<RoomSkip> = ArrayList()
            // 只保留有效的跳绳记录
            val allowModesBeJumpedCount = listRemoteSkip.filter { this.hasSkipRecord(it) }
            LogHelper.logInfo("HandleSkipDataUnit ", "processSysSkipData() remote list size:" + listRemoteSkip.size)
            // The in-place sort casts the result of filter, which relies on filter building an
            // ArrayList. Sorting newest first lets lastSkip pick the most recent record.
            if (allowModesBeJumpedCount.isNotEmpty()) {
                // 按测量时间倒序
                if (allowModesBeJumpedCount.size > 1) {
                    (allowModesBeJumpedCount as MutableList<RoomSkip>).sortWith(MeasuredTimeComparator())
                }
                val listSkipCreate: java.util.ArrayList<RoomSkip> = java.util.ArrayList()
                val listSkipUpdateDB: java.util.ArrayList<RoomSkip> = java.util.ArrayList()
                var lastSkip: RoomSkip? = null
                for (roomSkip in allowModesBeJumpedCount) {
                    // Defaults are filled first so data_id is non-null for queryByDataId.
                    fillDefaultFields(roomSkip)
                    // 查询本地已有记录
                    val skipLatestInDb = dataBase.skipDao().queryByDataId(roomSkip.data_id)
                    // 不存在 insert
                    if (skipLatestInDb == null) {
                        listSkipCreate.add(roomSkip)
                        if (nowSkipId > 0) {
                            listSkipInsert.add(roomSkip)
                        }
                    } else {
                        // 保留本地主键
                        roomSkip.room_key = skipLatestInDb.room_key
                        // With nowSkipId above 0, only rows whose is_deleted changed are
                        // rewritten.
                        if (nowSkipId == 0L || roomSkip.is_deleted != skipLatestInDb.is_deleted) {
                            listSkipUpdateDB.add(roomSkip)
                        }
                    }
                    // 记录第一条非删除的 && count>0 的数据
                    if (lastSkip == null && roomSkip.skip_count > 0 && roomSkip.is_deleted == 0) {
                        // Because the list is newest first, this keeps the newest non-deleted
                        // record with a count.
                        lastSkip = roomSkip
                    }
                }
                // 批量插入
                LogHelper.logInfo("HandleSkipDataUnit ", "processSysSkipData() listSkipInsert size:" + listSkipCreate.size)
                // Inserts run before updates, and both run even when their list is empty.
                dataBase.skipDao().insertList(listSkipCreate)
                // 批量更新
                LogHelper.logInfo("HandleSkipDataUnit ", "processSysSkipData() listSkipUpdate size:" + listSkipUpdateDB.size)
                dataBase.skipDao().updateList(listSkipUpdateDB)
                if (lastSkip != null) {
                    LogHelper.logInfo("HandleSkipDataUnit ",  "processSysSkipData() save last skip data roomSkip:$lastSkip")
                    SpHelper.putLastSkipData(JsonModel.toJson3(lastSkip))
                }
                if (listSkipInsert.size > 0) {
                    // listSkipInsert 批量加载
                    EventBus.getDefault().post(MessageEvent(3232, listSkipInsert))
                }
                // This is true whenever any record passed the filter, even if nothing was inserted
                // or changed.
                isNeedUpdateSkipData = true
            }
            LogHelper.logInfo("HandleSkipDataUnit ", "processSysSkipData() isNeedUpdateSkipData:${isNeedUpdateSkipData}")
            return isNeedUpdateSkipData
        }

        /**
         * 有些字段远程是空 但是本地必须有数据
         * @param skip
         */
        fun fillDefaultFields(skip: RoomSkip?) {
            if (skip == null) {
                return
            }
            // Only nulls are replaced with ""; existing values are kept.
            if (skip.app_ver == null) skip.app_ver = ""
            if (skip.created_at == null) skip.created_at = ""
            if (skip.updated_at == null) skip.updated_at = ""
            if (skip.data_id == null) skip.data_id = ""
            if (skip.device_id == null) skip.device_id = ""
            if (skip.mac == null) skip.mac = ""
            if (skip.suid == null) skip.suid = ""
            if (skip.uid == null) skip.uid = ""

            if (skip.year == null) skip.year = ""
            if (skip.month == null) skip.month = ""
            if (skip.week == null) skip.week = ""
            if (skip.day == null) skip.day = ""
            if (skip.ext_data == null) skip.ext_data = ""
            if (skip.hr_data == null) skip.hr_data = ""
            if (skip.hw_id == null) skip.hw_id = ""
        }

        /**
         * 附加跳绳数据绑定信息
         * @param jsonObject HashMap<String, String>
         * @param skip RoomSkip
         */
        fun addSkipTogetherInfo(jsonObject: MutableMap<String, in String>, skip: RoomSkip?) {
            // Nothing is added unless this mac is bound.
            if (skip == null || !SkipTogetherSelection.getInstance().isBound(skip.mac)) {
                return
            }
            val results: SkipTogetherBindInfo = SkipTogetherSelection.getInstance().getBindInfo(skip.mac)
            val studentId = results.student.id ?: ""
            // Without a student id, neither the map nor ext_data is changed.
            if (!TextUtils.isEmpty(studentId)) {
                jsonObject["mac"] = skip.mac
                jsonObject["student_id"] = studentId
                val extObj = GsonUtil.jsonToSkipExtData(skip.ext_data)
                // If ext_data does not parse, mac and student_id are still added but ext_data
                // stays as it was.
                if (extObj != null) {
                    extObj.skip_together_bind = results
                    val extJson = JsonModel.toJson3(extObj)
                    skip.ext_data = extJson
                }
            }
        }

        class MeasuredTimeComparator : Comparator<RoomSkip> {
            override fun compare(o1: RoomSkip, o2: RoomSkip): Int {
                // The arguments are swapped so that a larger measured_time sorts first.
                return compareValues(o2.measured_time, o1.measured_time)
            }
        }
    }
}
