/*
 * Reads and writes skip records, bound devices and settings through the DAOs of a Room `DataBase`.
 * Each call reads the user and member ids from `SpHelper` at that moment. Queries run at once on
 * the calling thread. The methods that return `Flowable` wrap a list that has already been loaded,
 * so subscribing never triggers a new read. Both save methods match incoming records to stored
 * rows by `data_id`.
 */
package app.norlerix.sync

import app.api.SchedulerProvider
import app.base.LocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.course.CourseUiManager
import io.reactivex.Flowable
import java.util.Calendar

class MeasureDataSourceRepository internal constructor(
    private val database: DataBase,
    private val schedulers: SchedulerProvider
) : LocalDataSource {

    /**
     * Chooses a DAO query pair based on whether course audio is enabled, so the day lookup and the
     * day query apply the same filtering.
     */
    fun getTodaySkipData(): Flowable<List<RoomSkip>> {
        LogHelper.logInfo(
            "MeasureDataSourceRepository",
            "getTodaySkipData uid-- " + SpHelper.getUid2() + " mid " + SpHelper.getMainId()
        )
        val startTime = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        val withCourse = CourseUiManager.getInstance().isAudioEnabled()
        val lst = if (withCourse) {
            database.skipDao().queryLastSkipEffect(SpHelper.getUid2(), SpHelper.getMainId())
        } else {
            database.skipDao().queryLastSkipEffectWithoutCourse(SpHelper.getUid2(), SpHelper.getMainId())
        }
        // "Today" is the day of the latest effective record, if there is one
        if (lst != null && lst.size > 0) {
            val lastRoomSkip = lst[0]
            if (lastRoomSkip != null) {
                // `measured_time` is stored in seconds and `Calendar` expects milliseconds. With
                // no record found, the calendar keeps the current time, so the result falls back
                // to today.
                calendar.setTimeInMillis(lastRoomSkip.measured_time.toLong() * 1000)
            }
        }
        // Truncates to local midnight of that day. For example, a latest record at 14:30 gives
        // 00:00 of the same day in the device time zone, so every record from that midnight on is
        // returned.
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        // Converts back to seconds to match `measured_time`.
        val stamp = (calendar.getTimeInMillis() / 1000).toInt()
        val roomSkipList = if (withCourse) {
            database.skipDao().getTodaySkip(SpHelper.getUid2(), SpHelper.getMainId(), stamp)
        } else {
            database.skipDao().getTodaySkipWithoutCourse(SpHelper.getUid2(), SpHelper.getMainId(), stamp)
        }

        LogHelper.logInfo(
            "MeasureDataSourceRepository",
            "getTodaySkipData spend time:" + (System.currentTimeMillis() - startTime)
        )

        // Emits a snapshot taken when the method was called. Later inserts are not seen by
        // subscribers.
        val flowable = Flowable.just<List<RoomSkip>>(roomSkipList)
        return flowable
    }

    /**
     * A null or empty result from the DAO both count as no bound devices.
     */
    fun hasBindDevices(): Boolean {
        val bindList = database.bindDao().loadAccountBindDevices2(SpHelper.getUid2())
        return bindList != null && bindList.size > 0
    }

    /**
     * Returns true when the query yields null or an empty list for this hardware id.
     */
    fun hasNoSkipByHwId(hwID: String): Boolean {
        val skipList = database.skipDao().queryLastByHwID(SpHelper.getUid2(), SpHelper.getMainId(), hwID)
        return skipList == null || skipList.size <= 0
    }

    /**
     * Looks up the bind row using the MAC currently saved in `SpHelper`. The DAO's nullable result
     * is passed through unchanged.
     */
    fun getBindByMac(): RoomBind? {
        val mac = SpHelper.getBindMac()
        return database.bindDao().getByMac(mac)
    }

    /**
     * Uses the same saved MAC as `getBindByMac`, but queries the device table.
     */
    fun getDeviceByMac(): RoomDevice? {
        val mac = SpHelper.getBindMac()
        return database.deviceDao().getByMac(mac)
    }

    fun getLastTrainByMac(mac: String): List<RoomSkip> {
        return database.skipDao().queryLastTrainByMac(SpHelper.getUid2(), SpHelper.getMainId(), mac)
    }

    fun getNotSysSkipData(): Flowable<List<RoomSkip>> {
        LogHelper.logInfo(
            "MeasureDataSourceRepository",
            "queryNotSys uid-- " + SpHelper.getUid2() + " mid " + SpHelper.getMainId()
        )
        val skipList = database.skipDao().queryNotSys(SpHelper.getUid2(), SpHelper.getMainId())
        val flowable = Flowable.just(skipList)
        return flowable
    }

    /**
     * The caller's text is stored in `ext_data`. `content` is always a fixed enable flag wrapped
     * in extra quotes, giving the literal `"{"enable":1}"`.
     */
    fun saveFitbitSetting(content: String) {
        val roomSetting = RoomSetting()
        val settingContentBuff = "{\"enable\":" + 1 + "}"
        roomSetting.content = "\"$settingContentBuff\""
        roomSetting.uid = SpHelper.getUid2()
        roomSetting.suid = SpHelper.getActiveId()
        roomSetting.name = "FitbitSetting"
        roomSetting.ext_data = content
        database.settingDao().insert(roomSetting)
    }

    /**
     * Upserts keyed by `data_id`. For a match, the stored row's `room_key` is copied onto the
     * incoming object before `update`, so the write refers to the existing row rather than to
     * whatever key the incoming object carried.
     */
    fun saveOrUpdateSkipData(list: List<RoomSkip>) {
        LogHelper.logInfo(
            "MeasureDataSourceRepository",
            "saveOrUpdateSkipData"
        )
        if (list.size > 0) {
            for (skip in list) {
                val skip2 = database.skipDao().queryByDataId(skip.data_id)
                if (skip2 == null) {
                    LogHelper.logInfo(
                        "MeasureDataSourceRepository",
                        "saveOrUpdateSkipData insert data:" + skip.data_id
                    )
                    database.skipDao().insert(skip)
                } else {
                    LogHelper.logInfo(
                        "MeasureDataSourceRepository",
                        "saveOrUpdateSkipData update data:" + skip.data_id
                    )
                    skip.room_key = skip2.room_key
                    database.skipDao().update(skip)
                }
            }
        }
    }

    /**
     * Insert-only: records whose `data_id` already exists are skipped and left unchanged, unlike
     * in `saveOrUpdateSkipData`.
     */
    fun saveSkipData(list: List<RoomSkip>) {
        LogHelper.logInfo(
            "MeasureDataSourceRepository",
            "saveSkipData"
        )
        if (list.size > 0) {
            for (skip in list) {
                val skip2 = database.skipDao().queryByDataId(skip.data_id)
                if (skip2 == null) {
                    LogHelper.logInfo(
                        "MeasureDataSourceRepository",
                        "saveSkipData insert data:" + skip.data_id
                    )
                    database.skipDao().insert(skip)
                }
            }
        }
    }

    /**
     * Deletes all setting rows for the current uid, then clears the user cache through
     * `SkipUtils`.
     */
    fun clearSettings() {
        database.settingDao().deleteAllSetting(SpHelper.getUid2())
        SkipUtils.clearUserCache2()
    }
}
