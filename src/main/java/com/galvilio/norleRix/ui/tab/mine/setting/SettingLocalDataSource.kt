/*
 * Saves per-user settings to the local database and clears the stored session preferences.
 * saveSetting finds a row by the current uid from SpHelper plus the setting name. It updates that
 * row in place when one exists and inserts a new one otherwise. clearPrefsUser sets five
 * preference entries to empty strings.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import com.github.dalnebex.mvi.base.repository.ILocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.UserSettingReqModel
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.utils.SpHelper

class SettingLocalDataSource constructor(
    val database: DataBase,
    val schedulerProvider: SchedulerProvider
) : ILocalDataSource {

    fun saveSetting(roomSetting: UserSettingReqModel) {
        val setting = database.settingDao().querySetting(SpHelper.getUid(), roomSetting.name)
        if (setting != null) {
            // Only content is overwritten on an existing row, so its stored uid and suid stay
            // unchanged even when the request carries a different suid.
            setting.content = roomSetting.content
            database.settingDao().replace(setting)
        } else {
            val rs = RoomSetting()
            rs.uid = SpHelper.getUid()
            rs.suid = roomSetting.suid
            rs.name = roomSetting.name
            rs.content = roomSetting.content
            database.settingDao().insert(rs)
        }
    }

    fun clearPrefsUser() {
        SpHelper.putActiveId("")
        SpHelper.putUid("")
        SpHelper.putUser("")
        SpHelper.putAccount("")
        SpHelper.putMainSuid("")
    }
}
