package app.di3

import app.api.SchedulerContract
import app.base.LocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.utils.SpHelper

class FitbitLocalDataSource(
    val dataBase: DataBase,
    val schedulerProvider: SchedulerContract.SchedulerProvider
) : LocalDataSource {

    /**
     * From fitbitBind this runs on the io scheduler. The content flag is [enable] (on unless an
     * unbind switches it off), and the raw JSON goes into ext_data.
     */
    fun saveBinding(content: String, enable: Int = 1) {
        val setting = RoomSetting().apply {
            this.content = "\"{\"enable\":$enable}\""
            this.uid = SpHelper.getUid2()
            this.suid = SpHelper.getActiveId()
            this.name = "FitbitSetting"
            this.ext_data = content
        }
        dataBase.settingDao().insert(setting)
    }
}
