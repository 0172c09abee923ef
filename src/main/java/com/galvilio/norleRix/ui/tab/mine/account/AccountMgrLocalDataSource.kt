/*
 * Clears the stored user data through the database DAOs and a utility cache. It is the local half
 * of the account repository that AccountMgrModule assembles.
 */
package com.galvilio.norleRix.ui.tab.mine.account

import com.github.dalnebex.mvi.base.repository.ILocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.utils.DataUtil
import com.galvilio.norleRix.utils.SpHelper


class AccountMgrLocalDataSource (val database: DataBase,
                                 val schedulerProvider: SchedulerProvider
) : ILocalDataSource {


    /**
     * Runs synchronously on the calling thread. It removes every skip row, then only the settings
     * for the uid that SpHelper returns at call time, then the DataUtil user cache.
     */
    fun clearPrefsUser(){
        database.skipDao().deleteAll()
        database.settingDao().deleteAllSetting(SpHelper.getUid())
        DataUtil.clearUserCache()
    }

}
