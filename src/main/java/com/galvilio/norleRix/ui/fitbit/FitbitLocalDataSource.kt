/*
 * Saves the Fitbit binding for the current user as a RoomSetting row named "FitbitSetting",
 * keeping the bound json in ext_data.
 */
package com.galvilio.norleRix.ui.fitbit

import com.github.dalnebex.mvi.base.repository.ILocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.utils.SpHelper

class FitbitLocalDataSource constructor(
    val dataBase: DataBase,
    val schedulerProvider: SchedulerProvider
) : ILocalDataSource {

    fun saveFitbit(content: String) {
        val item =
            RoomSetting().apply {
                this.content = "\"{\"enable\":1}\""
                this.uid = SpHelper.getUid()
                this.suid = SpHelper.getAcSuid()
                this.name = "FitbitSetting"
                this.ext_data = content
            }
        // The insert is synchronous on the calling thread, which is the bind request's thread when
        // called from the repository.
        dataBase.settingDao().insert(item)
    }

}
