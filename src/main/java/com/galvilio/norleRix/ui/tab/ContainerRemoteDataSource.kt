/*
 * Wraps the remote services held by the service manager as RxJava Flowables and, for some calls,
 * saves a successful reply to the local database or shared preferences before passing it on. Each
 * method builds a JSON request body through InputValidator and calls one service. Where a reply is
 * used, a map step first checks for code "0", so a failed reply passes through with no local
 * writes. The sound download writes the raw body to a file, checks its MD5 against the expected
 * value, and only then records the new audio version. Most calls run on schedulers.io(), but
 * checkWatchAuthorize, sysBindDevice, uploadDeviceInfo, getMetal and devBind set no scheduler
 * here.
 */
package com.galvilio.norleRix.ui.tab

import com.github.dalnebex.mvi.base.repository.IRemoteDataSource
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.AudioFileResp
import com.galvilio.norleRix.entity.BindReq
import com.galvilio.norleRix.entity.BingDevResp
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.ConfigResp
import com.galvilio.norleRix.entity.DevBindResp
import com.galvilio.norleRix.entity.GetWXSettingReqModel
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.SysReqModel
import com.galvilio.norleRix.entity.UserSettingReqModel
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.entity.WatchAuthorizeOneResp
import com.galvilio.norleRix.entity.WatchAuthorizeResp
import com.galvilio.norleRix.entity.WatchAuthorizeTwoResp
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.utils.LogUtil
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.net.NetHandleDataUnit
import com.galvilio.norleRix.utils.sound.SoundSDKManager
import com.galvilio.norleRix.utils.toJson
import com.galvilio.norleRix.utils.toJson16

import io.reactivex.Flowable

import java.io.File
import java.io.FileOutputStream

import okhttp3.ResponseBody

/**
 * The service manager supplies every remote call, schedulers supplies the io scheduler used by
 * subscribeOn, and database receives the medal and setting rows saved after successful replies.
 */
class ContainerRemoteDataSource(
    val serviceManager: ServiceManager,
    val schedulers: SchedulerProvider,
    val database: DataBase
) : IRemoteDataSource {


    /**
     * Serializes param with toJson16 and posts it. On code "0" the reply's data is changed in
     * place to mark the scan step: a WatchAuthorizeOneResp copies its client_check and
     * secret_check into it and sets scan_state 1, a WatchAuthorizeTwoResp sets scan_state 2, and
     * any other param leaves the data as received.
     */
    fun checkWatchAuthorize(param: Any?): Flowable<BaseResponse<WatchAuthorizeResp>> {
        val json = param.toJson16()
        LogUtil.log("ContainerDataSourceRepository", "checkWatchAuthorize:$json")
        return serviceManager.deviceService.checkWatchAuthorize(InputValidator.createJsonRequestBody(json)).map {
            if (it.code == "0") {
                if (param is WatchAuthorizeOneResp) {
                    it.data.client_check = param.client_check
                    it.data.secret_check = param.secret_check
                    it.data.scan_state = 1
                } else if (param is WatchAuthorizeTwoResp) {
                    it.data.scan_state = 2
                }
            }
            it
        }
    }


    /**
     * Sends an empty string as the request body and returns the service Flowable without changing
     * it.
     */
    fun sysBindDevice(): Flowable<BaseResponse<LoginResp>> {
        LogUtil.log("ContainerDataSourceRepository", "sysBindDevice")
        val param = ""
        return serviceManager.deviceService.syncBindDevices(InputValidator.createJsonRequestBody(param))
    }

    /**
     * All the work happens in NetHandleDataUnit.handleBindDevices, which gets the service manager,
     * database, schedulers and reply; its result is cast to the LoginResp Flowable type.
     */
    fun getDevList(resp: BaseResponse<LoginResp>): Flowable<BaseResponse<LoginResp>> {
        LogUtil.log("ContainerDataSourceRepository", "getDevice")
        return NetHandleDataUnit.handleBindDevices(serviceManager, database, schedulers, resp) as Flowable<BaseResponse<LoginResp>>
    }

    fun sysServer(): Flowable<BaseResponse<LoginResp>> {

        // The request carries the time returned by SpHelper.getSysTime, wrapped in SysReqModel and
        // serialized to JSON.
        val content = SysReqModel(SpHelper.getSysTime()).toJson()
        LogUtil.log("c", "去同步")
        return serviceManager.loginService.syncFromServer(InputValidator.createJsonRequestBody(content))
            .subscribeOn(schedulers.io())
    }

    fun uploadDeviceInfo(json: String): Flowable<BaseResponse<DevBindResp>> {
        return serviceManager.deviceService.uploadDeviceInfo(InputValidator.createJsonRequestBody(json))
    }


    fun getMetal(): Flowable<BaseResponse<List<RoomMetal>>> {
        return serviceManager.metalService.getSkipMedals(InputValidator.createJsonRequestBody(""))
            .map {
                // tempList gathers the child medals of every parent. It stays empty when the code
                // is not "0" or skip_medals is null or empty, so the result then carries an empty
                // list.
                val tempList = ArrayList<RoomMetal>()
                if (it.code == "0") {
                    // The flag is set on any successful reply, even one that holds no medals.
                    SpHelper.putBoolean("HasSysMedal", true)
                    if (it.data.skip_medals != null && it.data.skip_medals!!.isNotEmpty()) {
                        // Both tables are cleared before the insert, so they hold only the latest
                        // set. This runs only for a non-empty list, so an empty reply keeps the
                        // old rows. For example, two parents with 3 and 4 medals store 2 parent
                        // rows and 7 medal rows.
                        database.parentMetalDao().deleteMetalParent()
                        database.parentMetalDao().insertList(it.data.skip_medals!!)
                        database.metalDao().deleteAllMetal()
                        it.data.skip_medals!!.forEach { parent ->
                            tempList.addAll(parent.medals)
                        }
                        LogUtil.log("勋章插入数据库", tempList.size.toString() + "")
                        database.metalDao().insertList(tempList)
                    }
                }
                // The server payload is replaced by the flattened medal list, and the code and msg
                // are kept.
                BaseResponse<List<RoomMetal>>(tempList, it.code, it.msg)
            }
    }

    fun devBind(it: RoomDevice): Flowable<BaseResponse<BingDevResp>> {
        // The bind request takes only the device's name, id and device_tag.
        val bindReq = BindReq(it.name, it.id, it.device_tag)
        return serviceManager.deviceService.bindDevice(InputValidator.createJsonRequestBody(bindReq.toJson()))
    }

    fun downloadSoundFile(audioFileResp: AudioFileResp): Flowable<BaseResponse<CommonResp>> {
        LogUtil.log("downloadSoundFile", "去下载" + audioFileResp.url)
        return serviceManager.userService.downloadFile(audioFileResp.url).map {
            // Creates the remote sound folder if it is missing, before the body is written.
            val tempFolder = File(SoundSDKManager.getSoundRemoteFolderPath())
            if (!tempFolder.exists()) {
                tempFolder.mkdirs()
            }
            var isSuccess = writeSoundFileToSDCard(it)
            if (isSuccess) {
                //进一步文件校验
                val fileMD5 =
                    InputValidator.computeFileMd5(
                        File(SoundSDKManager.getSoundRemoteDownloadFile()),
                        16
                    )
                // An empty digest counts as a failure, so a write failure or a hash mismatch both
                // leave isSuccess false.
                isSuccess = fileMD5.isNotEmpty() && fileMD5 == audioFileResp.file_md5
            }
            if (isSuccess) {
                // The audio version is stored only after the checksum matches, so a bad download
                // leaves the earlier version recorded.
                SpHelper.setSoundRemoteVersion(audioFileResp.audio_ver)
            }
            // Success gives CommonResp(0) with code "0", and failure gives CommonResp(-1) with
            // code "-1". The msg text is the same in both cases.
            BaseResponse<CommonResp>(CommonResp(if (isSuccess) 0 else -1), if (isSuccess) "0" else "-1", "msg")
        }.subscribeOn(schedulers.io())
    }

    /**
     * Replaces any earlier file at the download path and copies the body in 1024-byte chunks until
     * read returns -1. It returns true only if the copy and flush finish without an exception.
     */
    private fun writeSoundFileToSDCard(responseBody: ResponseBody): Boolean {
        var isSuccess = false
        val tempFile = File(SoundSDKManager.getSoundRemoteDownloadFile())
        if (tempFile.exists()) {
            tempFile.delete()
        }
        // The delete and createNewFile calls run outside the try, so an error there goes to the
        // Flowable instead of making the method return false.
        tempFile.createNewFile()
        val inputStream = responseBody.byteStream()
        val outputStream = FileOutputStream(tempFile)
        try {
            var b = ByteArray(1024)
            var len = 0
            responseBody.contentLength()
            while (inputStream.read(b).also { len = it } != -1) {
                outputStream.write(b, 0, len)
            }
            outputStream.flush()
            isSuccess = true
        } catch (e: Exception) {
            LogUtil.log("writeSoundFileToSDCard", e.toString())
        } finally {
            inputStream.close()
            outputStream.close()
        }
        return isSuccess
    }

    fun downloadTransFile(
        url: String,
        langMap: LinkedHashMap<String, String>
    ): Flowable<BaseResponse<CommonResp>> {
        LogUtil.log("downloadTransFile", "翻译 去下载" + url)
        // The downloaded body goes to NetHandleDataUnit.handleTranslationDownload with the
        // database and langMap, and its result is cast to the CommonResp reply type.
        return serviceManager.userService.downloadFile(url).map {
            //写入数据库
            NetHandleDataUnit.handleTranslationDownload(it, database, langMap) as BaseResponse<CommonResp>
        }.subscribeOn(schedulers.io())
    }

    fun getSetting(): Flowable<BaseResponse<LoginResp>> {
        LogUtil.log(this.javaClass.name, "getSetting")
        // On code "0" with a non-empty app_set, those setting rows are inserted; the reply itself
        // is passed on unchanged.
        return serviceManager.userService.getUserSetting(InputValidator.createJsonRequestBody("")).map {
            if (it.code == "0") {
                if (!it.data.app_set.isNullOrEmpty()) {
                    database.settingDao().insertList(it.data.app_set!!)
                }
            }
            it
        }.subscribeOn(schedulers.io())
    }

    fun getWXSetting(): Flowable<BaseResponse<LoginResp>> {
        LogUtil.log(this.javaClass.name, "getSetting")
        // Works like getSetting, but the request names the current uid and the
        // APP_IOT_USER_SETTING key, and after the insert the reply also goes to
        // handleWXGetSetting.
        val reqModel = GetWXSettingReqModel(SpHelper.getUid(), "APP_IOT_USER_SETTING")
        return serviceManager.userService.getUserSetting(InputValidator.createJsonRequestBody(reqModel.toJson())).map {
            if (it.code == "0") {
                if (!it.data.app_set.isNullOrEmpty()) {
                    database.settingDao().insertList(it.data.app_set!!)
                    NetHandleDataUnit.handleWXGetSetting(it)
                }
            }
            it
        }.subscribeOn(schedulers.io())
    }

    /** AccountRepository2's requests (through RemoteDataSource.getService()); the server knows the user by the token. */
    private fun userBody() = InputValidator.createJsonRequestBody(mapOf("uid" to SpHelper.getUid()).toJson())

    /**
     * Each of these five getters posts the same uid body from userBody and runs on io; they differ
     * only in which userService endpoint they call.
     */
    fun getUserSubList2() = serviceManager.userService.getSubUsers(userBody()).subscribeOn(schedulers.io())

    fun getUserInfo() = serviceManager.userService.getBgImageLists(userBody()).subscribeOn(schedulers.io())

    fun getUserList() = serviceManager.userService.getSkipActions(userBody()).subscribeOn(schedulers.io())

    fun getUserAuthInfo() = serviceManager.userService.getSkipVideos(userBody()).subscribeOn(schedulers.io())

    fun getUserProfile() = serviceManager.userService.getVideoFiles(userBody()).subscribeOn(schedulers.io())

    fun getConfig(json: String): Flowable<BaseResponse<ConfigResp>> {
        // The caller supplies the whole JSON body, and it is sent as given.
        return serviceManager.userService.getConfigs(InputValidator.createJsonRequestBody(json)).subscribeOn(schedulers.io())
    }

    fun setting(roomSetting: RoomSetting): Flowable<BaseResponse<UserSettingResp>> {

        // Only the suid, name and content of the setting are sent.
        val reqModel = UserSettingReqModel(roomSetting.suid, roomSetting.name, roomSetting.content)
        return serviceManager.userService.setUserSetting(InputValidator.createJsonRequestBody(reqModel.toJson())).subscribeOn(schedulers.io())
    }

}
