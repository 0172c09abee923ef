/*
 * Serves the repository's local data from the database. Each result is wrapped in a BaseResponse
 * with code "0" so it has the same shape as a remote response. It also applies login responses by
 * storing the sync time and merging skip data. It saves settings by inserting or updating them,
 * and it unzips downloaded sound archives, reporting -1 if any archive fails.
 */
package app.repository

import app.api.SchedulerProvider
import app.base.LocalDataSource
import com.github.dalnebex.mvi.base.repository.ILocalDataSource
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ZipUtils
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.SoundFileResp
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.utils.HandleSkipDataUnit
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import org.greenrobot.eventbus.EventBus
import io.reactivex.Flowable
import java.io.File
import java.io.IOException

class LocalDataSource3(val database: DataBase, val schedulerProvider: SchedulerProvider) :
    LocalDataSource, ILocalDataSource {

    fun loadMetals(): Flowable<BaseResponse<MutableList<RoomMetal>>> {
        // Each value the DAO stream emits is mapped into a success response with an empty message.
        return database.metalDao().loadMetal().map { BaseResponse(it, "0", "") }
    }

    fun loadSettings(): Flowable<BaseResponse<LoginResp>> {
        // This query runs on the calling thread before the Flowable is built. A null result
        // becomes an empty list, so app_set is never null.
        var setting =
            database.settingDao().querySettingByUid(SpHelper.getUid2())
        var data = LoginResp()
        data.app_set = setting ?: ArrayList()
        return Flowable.just(BaseResponse(data, "0", ""))

    }


    fun handleLoginResponse(respData: BaseResponse<LoginResp>) {
        if (respData.code == "0") {
            // 记下上次同步时间，再保存新的同步时间
            val t = SpHelper.getSysTime()
            SpHelper.setSysTime(respData.data.sync_time)

            // 存在
            if (respData.data.skip_list!!.isNotEmpty()) {

                respData.data.is_need_update_skip_data =
                    HandleSkipDataUnit.processSysSkipData2(
                        database,
                        respData.data.skip_list!!,
                        t
                    )
                if (respData.data.is_need_update_skip_data!!) {
                    // 通知跳绳数据已更新
                    EventBus.getDefault().post(MessageEvent(3331, -1))

                }
            }

        }
    }

    /**
     * The row is keyed by uid and name. A missing row is inserted; otherwise only content is
     * copied onto the stored row, which keeps its other fields.
     */
    fun saveSetting(saveSetting: RoomSetting) {
        var setting =
            database.settingDao().querySetting(saveSetting.uid, saveSetting.name)
        if (setting == null) {
            database.settingDao().insert(saveSetting)
        } else {
            setting.content = saveSetting.content
            database.settingDao().replace(setting)
        }
    }

    /**
     * Returns true only if extraction produced at least one file. An empty result or an
     * IOException is logged and gives false.
     */
    fun unzipSoundFile(filePath: String, destFilePath: String): Boolean {
        try {
            val list = ZipUtils.unzipFile(filePath, destFilePath)
            if (list.size > 0) {
                LogHelper.logInfo("unZipSoundFile", "$filePath success")
                return true
            } else {
                LogHelper.logInfo("unZipSoundFile", "$filePath 解压后，文件夹为空")
                return false
            }
        } catch (e: IOException) {
            LogHelper.logInfo("IOException unZipSoundFile", "$filePath 解压异常 $e")
            return false
        }

    }

    fun processSoundFiles(t: SoundFileResp): Flowable<BaseResponse<SoundFileResp>> {
        val filePaths: List<String> = t.mutableListSource
        val destFilePath = t.outputFilePath

        var result = arrayListOf<Boolean>()

        for (filePath in filePaths) {

            // 去掉扩展名得到解压目录，先清空
            val folderPath = filePath.substring(0, filePath.length - 4)
            FileUtils.deleteAllInDir(File(folderPath))
            val unZipResult = unzipSoundFile(
                filePath,
                destFilePath
            )
            result.add(unZipResult)

        }
        // The code starts at 0 and becomes -1 at the first failure, so results [true, false, true]
        // give -1. An empty file list keeps 0.
        t.code = 0
        // 只要有一个 返回false
        for (unZipResult in result) {
            if (!unZipResult) {
                t.code = -1
                break
            }
        }
        // The numeric code is also sent as the response code string, either "0" or "-1".
        return Flowable.just(BaseResponse(t, t.code.toString(), ""))

    }
    fun insertBind(bind: RoomBind){
        database.bindDao().insert(bind)
    }

    fun insertDevice(device: RoomDevice){
        database.deviceDao().insert(device)
    }

}
