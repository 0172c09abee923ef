package app.norlerix.sync

import app.api.SchedulerProvider
import app.base.RemoteDataSource
import app.network2.ServiceManager
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.DeleteHUAWEIAuth
import com.galvilio.norleRix.entity.FibitBindReqModel
import com.galvilio.norleRix.entity.FitbitCheckResp
import com.galvilio.norleRix.entity.GetTicketResp
import com.galvilio.norleRix.entity.HUAWEIDataResult
import com.galvilio.norleRix.entity.HUAWEIOption
import com.galvilio.norleRix.entity.HUAWEIResp
import com.galvilio.norleRix.entity.HUAWEIResponse
import com.galvilio.norleRix.entity.RefreshTokenResp
import com.galvilio.norleRix.entity.UploadResp
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.ui.mode.free.SkipModeRemoteDataSource
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.JsonUtil
import com.galvilio.norleRix.utils.SpHelper
import io.reactivex.Flowable

/**
 * The home tab's remote data source (SkipRepository's remoteDataSource): skip uploads to the
 * backend, the Fitbit token, bind and activity log, the WeChat ticket and the Huawei Health calls.
 */
class HuaweiFitRepository(private val serviceManager: ServiceManager, private val schedulers: SchedulerProvider) :
    RemoteDataSource {

    private fun body(any: Any) = InputValidator.createJsonRequestBody(if (any is String) any else JsonUtil.toJson3(any))

    fun bindFitbit(model: FibitBindReqModel): Flowable<BaseResponse<CommonResp>> =
        serviceManager.userService.bindFitbit(body(model)).subscribeOn(schedulers.io())

    fun checkFitbitToken(json: String): Flowable<FitbitCheckResp> =
        serviceManager.userService.checkFitbitToken(body(json)).subscribeOn(schedulers.io())

    fun fetchWxTicket(json: String): Flowable<BaseResponse<GetTicketResp>> =
        serviceManager.userService.getIotAccessToken(body(json)).subscribeOn(schedulers.io())

    fun refreshFitbitToken(json: String): Flowable<BaseResponse<RefreshTokenResp>> =
        serviceManager.userService.refreshToken(body(json)).subscribeOn(schedulers.io())

    /** Uploads skip records ({"datas":[...]}) to the backend. */
    fun uploadFitbitData(json: String): Flowable<BaseResponse<UploadResp>> =
        serviceManager.userService.uploadSkipData(body(json)).subscribeOn(schedulers.io())

    /** Logs one session as a Fitbit activity, in the form SkipModeRemoteDataSource builds for it. */
    fun uploadManualActivity(skip: RoomSkip): Flowable<BaseResponse<CommonResp>> =
        serviceManager.userService.getActivities(SkipModeRemoteDataSource(serviceManager, schedulers).fitbitActivityForm(skip))
            .subscribeOn(schedulers.io())

    /** Writes one session to Huawei Health as the activity record named by its hw_id (its data_id for the app's own sessions). */
    fun uploadHuaweiSkipSummary(skip: RoomSkip): Flowable<HUAWEIResponse> =
        serviceManager.userService.updateHuaweiActivity(body(skip), skip.hw_id.ifEmpty { skip.data_id })
            .subscribeOn(schedulers.io())

    fun queryAppAuth(): Flowable<DeleteHUAWEIAuth> =
        serviceManager.userService.deleteHuaweiAuth(SpHelper.getUid2()).subscribeOn(schedulers.io())

    /** The jump-rope activity records of the last 30 days. */
    fun getActivityData(): Flowable<HUAWEIDataResult> {
        val end = System.currentTimeMillis()
        return serviceManager.userService.getHuaweiActivities(
            (end - 30L * 24 * 3600 * 1000).toString(), end.toString(), 0, false, false, listOf(1, 2)
        ).subscribeOn(schedulers.io())
    }

    fun fetchPrivacy(): Flowable<List<HUAWEIOption>> =
        serviceManager.userService.getHuaweiPrivacyRecords().subscribeOn(schedulers.io())

    fun requestHuaweiToken(resp: HUAWEIResp): Flowable<HUAWEIResp> =
        serviceManager.userService.getHuaweiToken(body(resp)).subscribeOn(schedulers.io())

    fun fetchOpenIdFromCloud(resp: HUAWEIResp): Flowable<HUAWEIResp> =
        serviceManager.userService.getHuaweiTokenInfo(body(resp)).subscribeOn(schedulers.io())
}
