/*
 * Pairs remote requests with local database changes for device management. It casts
 * RepositoryBase's sources to RemoteDataSource and DeviceMgrLocalDataSource, which the constructor
 * guarantees. Request bodies are request models serialized with JsonUtil.toJson3, some carrying
 * the SpHelper token. Local writes differ in timing. saveSetting and modifyName write locally as
 * soon as they are called, even if the returned Flowable is never subscribed or later fails.
 * deleteBind removes local data only after the remote call completes.
 */
package app.actions

import app.base.RepositoryBase
import com.galvilio.norleRix.entity.DelBindReqModel
import com.galvilio.norleRix.entity.GetWXSdkIDReqModel
import com.galvilio.norleRix.entity.GetWXTicketReqModel
import com.galvilio.norleRix.entity.ModifyNameReqModel
import com.galvilio.norleRix.entity.ota.OtaInfo
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.utils.JsonUtil
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.GetSdkIDResp
import com.galvilio.norleRix.entity.GetTicketResp
import com.galvilio.norleRix.entity.OTAResp
import com.galvilio.norleRix.entity.UserSettingResp
import io.reactivex.Flowable

class DeviceMgrRepository(remoteDataSource: RemoteDataSource, localDataSource: DeviceMgrLocalDataSource) :
        RepositoryBase(remoteDataSource, localDataSource) {

    /**
     * Reads only from the local database; no remote refresh is triggered here.
     */
    fun loadDevices(): Flowable<List<RoomBind>> =
            (localDataSource as DeviceMgrLocalDataSource).loadAccountDevices()

    fun requestWxTicket(roomBind: RoomBind): Flowable<BaseResponse<GetTicketResp>> {
        // When no OtaInfo is stored for the device's mac, strModel stays as the empty string it
        // starts with.
        val otaInfo: OtaInfo? = SpHelper.getOtaInfo(roomBind.mac)
        var strModel = ""
        if (null != otaInfo) {
            strModel = otaInfo.strModel
        }
        LogHelper.logInfo("DeviceMgrRepository", "Device Model:${strModel}")
        val json = JsonUtil.toJson3(GetWXTicketReqModel(SpHelper.getToken(), roomBind.mac, "2", strModel))
        return (remoteDataSource as RemoteDataSource).fetchTicket(json)
    }

    fun requestWxSdkId(roomBind: RoomBind): Flowable<BaseResponse<GetSdkIDResp>> {
        val json = JsonUtil.toJson3(GetWXSdkIDReqModel(SpHelper.getToken(), roomBind.mac, "2"))
        return (remoteDataSource as RemoteDataSource).fetchSdkId(json)
    }

    /**
     * Both OTA methods delegate straight to the remote source with no local caching.
     */
    fun submitOtaInfo(otaInfo: OtaInfo): Flowable<BaseResponse<OTAResp>> = (remoteDataSource as RemoteDataSource).getOtaRemoteInfo2(otaInfo)

    fun fetchOtaInfo(otaInfo: OtaInfo): Flowable<BaseResponse<CommonResp>> = (remoteDataSource as RemoteDataSource).downloadOtaFile2(otaInfo)

    fun deleteBind(it: RoomBind): Flowable<BaseResponse<CommonResp>> {
        val json = JsonUtil.toJson3(DelBindReqModel(it.device_id))
        // doOnComplete runs the local delete only on successful completion, so a remote error
        // leaves the binding and its SpHelper entries in place; the lambda's it is the RoomBind
        // parameter.
        return (remoteDataSource as RemoteDataSource).submitDeviceJson(json)
                .doOnComplete { (localDataSource as DeviceMgrLocalDataSource).deleteBind(it) }
    }

    fun saveSetting(setting: RoomSetting): Flowable<BaseResponse<UserSettingResp>> {
        (localDataSource as DeviceMgrLocalDataSource).saveSetting(setting)
        // The local row is already saved before this remote call is built, regardless of its
        // outcome.
        return (remoteDataSource as RemoteDataSource).saveUserSetting(setting)
    }

    fun modifyName(name: String, deviceId: String): Flowable<BaseResponse<CommonResp>> {
        val json = JsonUtil.toJson3(ModifyNameReqModel(name, deviceId))
        LogHelper.logInfo("DeviceMgrDataSourceRepository", "modifyName  $name id $deviceId")
        (localDataSource as DeviceMgrLocalDataSource).updateDeviceName2(name, deviceId)
        return (remoteDataSource as RemoteDataSource).submitDeviceData(json)
    }
}
