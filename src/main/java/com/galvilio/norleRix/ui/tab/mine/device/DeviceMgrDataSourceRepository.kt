/*
 * Device repository that sends each call to the local store, the server, or both. The bound-device
 * list comes from the local source. Unbinding deletes the local record only after the remote call
 * completes. Renaming and settings write locally first, and the OTA, ticket and SDK-id calls go
 * only to the server. Request models are serialized to JSON strings here before they reach the
 * remote source.
 */
package com.galvilio.norleRix.ui.tab.mine.device

import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.DelBindReqModel
import com.galvilio.norleRix.entity.GetSdkIDResp
import com.galvilio.norleRix.entity.GetTicketResp
import com.galvilio.norleRix.entity.GetWXSdkIDReqModel
import com.galvilio.norleRix.entity.GetWXTicketReqModel
import com.galvilio.norleRix.entity.ModifyNameReqModel
import com.galvilio.norleRix.entity.OTAResp
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.entity.ota.OtaInfo
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.utils.LogUtil
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import io.reactivex.Flowable

class DeviceMgrDataSourceRepository(
    remoteDataSource: DeviceMgrRemoteDataSource,
    localDataSource: DeviceMgrLocalDataSource
) : BaseRepositoryBoth<DeviceMgrRemoteDataSource, DeviceMgrLocalDataSource>(
    remoteDataSource,
    localDataSource
) {

    fun queryDevices(): Flowable<List<RoomBind>> {
        return localDataSource.queryDevices()
    }

    fun delBind(it: RoomBind): Flowable<BaseResponse<CommonResp>> {

        val bodyStr = toJson(DelBindReqModel(it.device_id))
        // doOnComplete fires only when the remote Flowable completes normally. So the local
        // binding is removed after a finished server call and kept if the call errors or is
        // cancelled.
        return remoteDataSource.delBind(bodyStr).doOnComplete {
            localDataSource.delBind(it)
        }
    }

    fun modifyName(name: String, deviceId: String): Flowable<BaseResponse<CommonResp>> {
        val bodyStr = toJson(ModifyNameReqModel(remark_name = name, device_id = deviceId))
        LogUtil.log("DeviceMgrDataSourceRepository", "modifyName  $name id $deviceId")
        // The local rename runs at call time, before anyone subscribes to the remote request
        // returned below, and whatever that request's outcome.
        localDataSource.modifyDeviceName(name, deviceId)
        return remoteDataSource.modifyName(bodyStr)
    }

    fun setting(setting: RoomSetting): Flowable<BaseResponse<UserSettingResp>> {
        // The setting is saved locally at call time, whatever the remote outcome. The remote
        // source receives the RoomSetting object itself, not a JSON string.
        localDataSource.saveSetting(setting)
        return remoteDataSource.setting(setting)
    }

    fun getOTARemoteInfo(otaInfo: OtaInfo): Flowable<BaseResponse<OTAResp>> {
        // Pass-through to the server; no local state is read or written.
        return remoteDataSource.getOTARemoteInfo(otaInfo)
    }

    fun downloadOTAFile(otaInfo: OtaInfo): Flowable<BaseResponse<CommonResp>>  {
        return remoteDataSource.downloadOtaFile(otaInfo)
    }

    fun getWXTicket (roomBind: RoomBind):Flowable<BaseResponse<GetTicketResp>> {
        val info = SpHelper.getOtaInfo(roomBind.mac)
        // If SpHelper has no OTA info cached for this MAC, the model falls back to an empty
        // string.
        val model = info?.strModel ?: ""
        LogUtil.log("DeviceMgrRepository","Device Model:$model")
        // user_id is filled from SpHelper.getToken(), and the MAC comes from the bound device
        // record.
        val body = toJson(GetWXTicketReqModel(user_id = SpHelper.getToken(), mac = roomBind.mac, type = "2",model = model))
        return remoteDataSource.getWXTicket(body)
    }

    fun getWXSdkID(roomBind: RoomBind): Flowable<BaseResponse<GetSdkIDResp>> {
        // Same request shape as getWXTicket, without the model field.
        val body = toJson(GetWXSdkIDReqModel(user_id = SpHelper.getToken(), mac = roomBind.mac, type = "2"))
        return remoteDataSource.getWXSdkID(body)
    }

}
