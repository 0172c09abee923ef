/*
 * Keeps the current user's settings in the local database, keyed by the uid from
 * SpHelper.getUid2() and the setting name. The repository calls both methods directly on the
 * caller's thread, because neither goes through the scheduler provider.
 */
package app.setting

import app.api.SchedulerProvider
import app.base.LocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.UserSettingReqModel
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.SpHelper

class SettingLocalDataSource(
        private val database: DataBase,
        private val schedulerProvider: SchedulerProvider
) : LocalDataSource {

    /**
     * Deletes every setting row for the current uid, then clears the user cache. The repository
     * runs this only after a logout response has been emitted.
     */
    fun clearSettings() {
        database.settingDao().deleteAllSetting(SpHelper.getUid2())
        SkipUtils.clearUserCache2()
    }

    fun saveSetting(roomSetting: UserSettingReqModel) {
        // This is an upsert keyed on (current uid, name). An existing row gets only its content
        // replaced and keeps its stored suid.
        val queryResult = database.settingDao().querySetting(SpHelper.getUid2(), roomSetting.name)
        if (queryResult != null) {
            queryResult.content = roomSetting.content
            database.settingDao().replace(queryResult)
        } else {
            // With no match, a new row is built with the current uid plus the request's suid, name
            // and content.
            val wrRoomSetting = RoomSetting()
            wrRoomSetting.uid = SpHelper.getUid2()
            wrRoomSetting.suid = roomSetting.suid
            wrRoomSetting.name = roomSetting.name
            wrRoomSetting.content = roomSetting.content
            database.settingDao().insert(wrRoomSetting)
        }
    }

}
