package com.galvilio.norleRix.ui.del

import com.github.dalnebex.mvi.base.repository.ILocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.utils.DataUtil
import com.galvilio.norleRix.utils.SpHelper

class AccountDelDataLocalSource(
    val database: DataBase,
    val schedulerProvider: SchedulerProvider
): ILocalDataSource {
    /**
     * Deletes every skip record regardless of user, then only the settings of the current
     * SpHelper.getUid(), then the user cache.
     */
    fun clearPrefsUser(){
        database.skipDao().deleteAll()
        database.settingDao().deleteAllSetting(SpHelper.getUid())
        DataUtil.clearUserCache()
    }
}
