/*
 * Wraps ServiceManager user and medal service calls as Flowables subscribed on the io scheduler,
 * turning JSON strings into request bodies through InputValidator. fitbitActivityForm turns one
 * RoomSkip into an activity-log form and registers the "activities" domain before building it, and
 * sysDataFitbit hands that form to getActivities. addOrUpdateMetal chooses between uploading
 * medals, updating them, or answering locally without a request.
 */
package com.galvilio.norleRix.ui.mode.free

import com.github.dalnebex.mvi.base.repository.IRemoteDataSource
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.di.fitbitCommonApi
import com.galvilio.norleRix.entity.SkipGetSkipTrainsResp
import com.galvilio.norleRix.entity.UploadMetalsReqModel
import com.galvilio.norleRix.entity.UploadResp
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.toJson
import io.reactivex.Flowable
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.FormBody

class SkipModeRemoteDataSource(
    val serviceManager: ServiceManager,
    val schedulers: SchedulerProvider
) :
    IRemoteDataSource {

    fun getSkipTrains(): Flowable<BaseResponse<SkipGetSkipTrainsResp>> {
        val reqData = ""
        val data = InputValidator.createJsonRequestBody(reqData)
        return serviceManager.userService.getSkipTrains(data)
            .subscribeOn(schedulers.io())
    }
    fun sysDataFitbit(roomSkip: RoomSkip) {
        serviceManager.userService.getActivities(fitbitActivityForm(roomSkip))
    }

    /** The Fitbit activity-log form of one session, which HuaweiFitRepository.uploadManualActivity sends too. */
    fun fitbitActivityForm(roomSkip: RoomSkip): FormBody {
        // The per-user Fitbit base URL is registered under "activities"; RetrofitUrlManager swaps
        // it in for requests tagged with that domain name.
        val fitbitUrl = fitbitCommonApi + "1/user/" + SpHelper.getFitBitUid()
        // Registering the domain happens as a side effect of building the form, so every call also
        // resets the URL used by later "activities" requests.
        RetrofitUrlManager.getInstance().putDomain("activities", fitbitUrl)
        // elapsed_time is multiplied by 1000 for durationMillis; for example, 90 becomes "90000".
        // The start time and date both come from measured_time.
        val formBody = FormBody.Builder()
            .add("manualCalories", CalcUtil.roundPoint(roomSkip.calories_burned, 1).toString())
            .add("activityName", "跳绳")
            .add("startTime", TimeConverter.formatHourMinute(roomSkip.measured_time))
            .add("date", TimeConverter.formatDateIso(roomSkip.measured_time))
            .add("durationMillis", (roomSkip.elapsed_time * 1000).toString())
            .build()
        return formBody
    }

    fun skipDataUp(json: String): Flowable<BaseResponse<UploadResp>> {
        val data = InputValidator.createJsonRequestBody(json)
        return serviceManager.userService.uploadSkipData(data)
            .subscribeOn(schedulers.io())
    }

    fun addOrUpdateMetal(
        needUpload: Boolean,
        isAdd: Boolean,
        list: MutableList<RoomMetal>
    ): Flowable<BaseResponse<List<RoomMetal>>> {
        // The list is serialized once, before any branch is chosen, and only the upload and update
        // paths use the JSON.
        val reqModel = UploadMetalsReqModel(list)
        val jData = reqModel.toJson()
        return if (needUpload) {
            if (isAdd) {
                serviceManager.metalService.uploadMedals(InputValidator.createJsonRequestBody(jData))
                    .subscribeOn(schedulers.io())
            } else {
                serviceManager.metalService.updateMedals(InputValidator.createJsonRequestBody(jData))
                    .subscribeOn(schedulers.io())
            }
        } else {
            // With needUpload false, no network call is made, and the caller gets a synthetic code
            // "0" response whose data is the same list passed in.
            Flowable.just(BaseResponse<List<RoomMetal>>(list, "0", ""))
        }
    }
}
