package app.actions

import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.GetSdkIDResp
import com.galvilio.norleRix.entity.GetTicketResp
import com.galvilio.norleRix.entity.OTAResp
import com.galvilio.norleRix.entity.UserSettingReqModel
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.entity.ota.OtaInfo
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.entity.skip_together.SkipTogetherBindListInfo
import com.galvilio.norleRix.entity.skip_together.SkipTogetherClassInfo
import com.galvilio.norleRix.entity.skip_together.SkipTogetherResultInfo
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.JsonUtil
import com.galvilio.norleRix.utils.ota.OTAManager
import io.reactivex.Flowable
import java.io.File

/** The device-management requests: binds, names, settings, firmware, WeChat and skip-together. */
class RemoteDataSource(
    private val serviceManager: ServiceManager,
    private val schedulers: SchedulerProvider,
    val database: DataBase
) : app.base.RemoteDataSource {

    private fun body(any: Any) = InputValidator.createJsonRequestBody(if (any is String) any else JsonUtil.toJson3(any))

    /** Unbinds a device; [json] is a DelBindReqModel. */
    fun submitDeviceJson(json: String): Flowable<BaseResponse<CommonResp>> =
            serviceManager.deviceService.unbindDevice(body(json)).subscribeOn(schedulers.io())

    /** Renames a bound device; [json] is a ModifyNameReqModel. */
    fun submitDeviceData(json: String): Flowable<BaseResponse<CommonResp>> =
            serviceManager.deviceService.modifyBindDevice(body(json)).subscribeOn(schedulers.io())

    fun saveUserSetting(setting: RoomSetting): Flowable<BaseResponse<UserSettingResp>> =
            serviceManager.userService.setUserSetting(body(UserSettingReqModel(setting.suid, setting.name, setting.content)))
                    .subscribeOn(schedulers.io())

    fun fetchTicket(json: String): Flowable<BaseResponse<GetTicketResp>> =
            serviceManager.userService.getIotAccessToken(body(json)).subscribeOn(schedulers.io())

    fun fetchSdkId(json: String): Flowable<BaseResponse<GetSdkIDResp>> =
            serviceManager.userService.getIotSdkId(body(json)).subscribeOn(schedulers.io())

    /** Asks the server for the newest firmware of the device that [otaInfo] describes. */
    fun getOtaRemoteInfo2(otaInfo: OtaInfo): Flowable<BaseResponse<OTAResp>> =
            serviceManager.userService.checkOtaUpdate(body(otaInfo)).subscribeOn(schedulers.io())

    /** Looks the firmware up, then saves its file where OTAManager expects it (result 1 once saved). */
    fun downloadOtaFile2(otaInfo: OtaInfo): Flowable<BaseResponse<CommonResp>> =
            getOtaRemoteInfo2(otaInfo).flatMap { resp ->
                if (resp.code != "0" || resp.data?.ota_path.isNullOrEmpty()) Flowable.just(BaseResponse(CommonResp(0), resp.code, resp.msg))
                else serviceManager.userService.downloadOtaFile(resp.data.ota_path).map { file ->
                    File(OTAManager.getInstance().getFilePath(resp.data.ota_path.substringAfterLast('/'))).writeBytes(file.bytes())
                    BaseResponse(CommonResp(1), "0", "")
                }
            }.subscribeOn(schedulers.io())

    /** The class that a skip-together QR code [url] names, with its students. */
    fun getStudentList(url: String): Flowable<BaseResponse<SkipTogetherClassInfo>> =
            serviceManager.userService.getStudentList(body(mapOf("url" to url))).subscribeOn(schedulers.io())

    /** The students that these ropes are bound to. */
    fun getMacList(macs: List<String>): Flowable<BaseResponse<SkipTogetherBindListInfo>> =
            serviceManager.userService.getMacList(body(mapOf("mac_list" to macs))).subscribeOn(schedulers.io())

    /** Binds the rope [mac] to the student [studentId]. */
    fun getStudentMacInfo(studentId: String, mac: String): Flowable<BaseResponse<SkipTogetherResultInfo>> =
            serviceManager.userService.bindSkipMac(body(mapOf("student_id" to studentId, "mac" to mac))).subscribeOn(schedulers.io())

    /** Unbinds the rope [mac] from the student [studentId]. */
    fun getStudentMacList(studentId: String, mac: String): Flowable<BaseResponse<SkipTogetherResultInfo>> =
            serviceManager.userService.unbindSkipMac(body(mapOf("student_id" to studentId, "mac" to mac))).subscribeOn(schedulers.io())
}
