/*
 * Reads and writes device-binding and setting rows through the DAOs on DataBase, and mirrors some
 * results into SpHelper storage. Most methods run their DAO calls synchronously on the calling
 * thread. loadAccountDevices returns the DAO's own Flowable for the current uid.
 */
package app.actions

import app.api.SchedulerProvider
import app.base.LocalDataSource
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import io.reactivex.Flowable

class DeviceMgrLocalDataSource(val database: DataBase, val schedulerProvider: SchedulerProvider) : LocalDataSource{

    /**
     * Acts as an upsert keyed by uid and name. An existing row keeps its own fields and only takes
     * the new content before being replaced, while a missing row is inserted whole.
     */
    fun saveSetting(roomSetting: RoomSetting) {
        val settings = database.settingDao().querySetting(roomSetting.uid, roomSetting.name)
        if (settings != null) {
            settings.content = roomSetting.content
            database.settingDao().replace(settings)
        } else {
            database.settingDao().insert(roomSetting)
        }
    }

    fun loadAccountDevices(): Flowable<List<RoomBind>> {
        LogHelper.logInfo("DeviceMgrDataSourceRepository", "queryDevices")
        // Every emission of the DAO stream passes through unchanged; the map only adds the side
        // effect of saving the list.
        return database.bindDao().loadAccountBindDevices(SpHelper.getUid2()).map {
            // The bound device list is only cached while the app is in the foreground
            if (BaseApplication.getInstance().isForeground) {
                LogHelper.logInfo("DeviceMgrDataSourceRepository", "queryDevices  it.size: ${it.size}")
                SpHelper.saveBindList(it)
            }
            it
        }
    }

    fun loadSettings(): Flowable<BaseResponse<LoginResp>> {
        // The query runs when this method is called, not on subscription, and Flowable.just then
        // emits that already-fetched result once.
        val selectAll = database.settingDao().querySettingByUid(SpHelper.getUid2())
        val loginResp = LoginResp()
        loginResp.app_set = selectAll
        return Flowable.just(BaseResponse(loginResp, "0", ""))
    }

    fun updateDeviceName2(name: String, deviceId: String) {
        database.bindDao().updateDeviceName(name, deviceId)
        // The row is re-read only to log its state after the update; it is not returned.
        val roomBind = database.bindDao().getByDeviceId(deviceId)
        LogHelper.logInfo("DeviceMgrDataSourceRepository", "modifyDeviceName 修改设备名后,数据库数据: ${roomBind}")
    }

    /**
     * SpHelper entries for the mac and the device id are removed before the database row, so the
     * cached lists and the table are cleared together.
     */
    fun deleteBind(it: RoomBind) {
        SpHelper.removeMacFromList(it.mac)
        SpHelper.removeMacFromMap(it.device_id)
        database.bindDao().deleteByDeviceId(it.device_id)
    }
}
