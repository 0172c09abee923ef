/*
 * Uploads skip records and medals to the server and keeps the local database in step.
 * skipDataUpload merges a RoomSkip with the stored user profile into a request map. It saves the
 * record locally, sends it, and on a success code marks it synchronized and saves it again.
 * uploadMetal prepares the medal conditions, then zips the medal upload with a skip upload and
 * keeps the skip response. Both data sources are held by RepositoryBase and cast back to their
 * concrete types, so the module must pass a SkipModeDataRepository and a SkipModeDataSourceImpl.
 */
package com.galvilio.norleRix.ui.mode.free

import android.text.TextUtils
import app.base.RepositoryBase
import org.greenrobot.eventbus.EventBus
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.SkipGetSkipTrainsResp
import com.galvilio.norleRix.entity.UploadResp
import com.galvilio.norleRix.entity.room.MetalCondition
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.HandleSkipDataUnit
import com.galvilio.norleRix.utils.JsonUtil
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.TimeConverter
import io.reactivex.Flowable
import io.reactivex.functions.Function

class SkipModeRepository(
        remoteDataSource: SkipModeDataRepository,
        localDataSource: SkipModeDataSourceImpl
) : RepositoryBase(remoteDataSource, localDataSource) {
    private val TAG = "SkipModeDataSourceRepository"

    fun getSkipTrains(): Flowable<BaseResponse<SkipGetSkipTrainsResp>> {
        return (remoteDataSource as SkipModeDataRepository).getSkipTrains()
    }


    /**
     * 上传跳绳数据
     * 先写入本地数据库，再提交到服务器；服务器返回成功后更新同步状态并再次写入数据库
     *
     * @param data 跳绳记录
     */
    fun skipDataUpload(data: RoomSkip): Flowable<BaseResponse<UploadResp>> {
        LogHelper.logInfo(TAG, "skipDataUpload")
        EventBus.getDefault().post(MessageEvent(Constants.EventHUAWEIRefreshToken, -1))
        val content = SpHelper.getUser()
        // The user is read from JSON kept by SpHelper. A parse exception yields a blank RoomUser
        // built by reflection. A null parse result falls back to
        // SkipUtils.createDefaultUser(false).
        var user = try {
            GsonHolder.getGson().fromJson(content, RoomUser::class.java)
        } catch (ex: Exception) {
            GsonUtil.logJsonError("String.fromJson()", ex)
            RoomUser::class.java.newInstance()
        }
        if (user == null) user = SkipUtils.createDefaultUser(false)

        // This writes back into data, so the record saved below also carries the empty list.
        if (data.freqs == null) {
            data.freqs = ArrayList()
        }
        // The request body is a map whose "datas" key holds a one-element list. The user's sex,
        // age derived from birthday, height and weight travel beside the record fields, and freqs
        // is sent as a JSON string rather than as a list.
        val tempInfos = ArrayList<HashMap<String, Any?>>()
        val temp = HashMap<String, Any?>(16)
        temp["uid"] = data.uid
        temp["suid"] = data.suid
        temp["measured_time"] = data.measured_time
        temp["device_id"] = data.device_id
        temp["data_id"] = data.data_id
        temp["mode"] = data.mode
        temp["skip_count"] = data.skip_count
        temp["elapsed_time"] = data.elapsed_time
        temp["avg_freq"] = data.avg_freq
        temp["fastest_freq"] = data.fastest_freq
        temp["sex"] = user.sex
        temp["age"] = TimeConverter.calculateAge(user.birthday)
        temp["height"] = user.height
        temp["weight"] = user.weight

        temp["setting"] = data.setting
        temp["calories_burned"] = data.calories_burned
        temp["fat_burn_efficiency"] = data.fat_burn_efficiency
        temp["freqs"] = JsonUtil.toJson3(data.freqs)
        temp["app_ver"] = data.app_ver
        HandleSkipDataUnit.addSkipTogetherInfo(temp, data)
        // Optional text fields are added only when non-empty, so blank values are left out of the
        // payload instead of being sent.
        if (!TextUtils.isEmpty(data.ext_data)) {
            temp["ext_data"] = data.ext_data
        }
        if (!TextUtils.isEmpty(data.hr_data)) {
            temp["hr_data"] = data.hr_data
        }
        if (!TextUtils.isEmpty(data.hw_id)) {
            temp["hw_id"] = data.hw_id
        }
        tempInfos.add(temp)
        val upLoadDatas = HashMap<String, Any>(16)
        upLoadDatas["datas"] = tempInfos
        LogHelper.logInfo(TAG, "saveSkipData 上传前插入数据库 $data")

        (localDataSource as SkipModeDataSourceImpl).saveSkipData(mutableListOf(data))

        EventBus.getDefault().post(MessageEvent(3331, -1))
        SpHelper.putLastSkipData(JsonUtil.toJson3(data))
        val observer = (remoteDataSource as SkipModeDataRepository).uploadSkipData(JsonUtil.toJson3(upLoadDatas))

        return observer.map(UploadHandle(data))
    }

    /**
     * Applied to each response, and only code "0" triggers side effects. On that code it posts the
     * record under three event constants and sets synchronize to 0. It then stores the server
     * sync_time and calls saveOrUpdateSkipData. Any other code passes through unchanged, leaving
     * the local row as first saved.
     */
    private fun UploadHandle(data: RoomSkip) =
            Function<BaseResponse<UploadResp>, BaseResponse<UploadResp>> { t ->
                if (t.code == "0") {
                    LogHelper.logInfo(TAG, "skipDataUp success")
                    EventBus.getDefault().post(MessageEvent(Constants.EventSysFitbit, data))
                    EventBus.getDefault().post(MessageEvent(Constants.EventHUAWEIUploadSkipData, data))
                    EventBus.getDefault().post(MessageEvent(Constants.EventSamsungHealthUploadData, mutableListOf(data)))

                    data.synchronize = 0
                    SpHelper.putSysTime(t.data.sync_time)
                    LogHelper.logInfo(TAG, "saveSkipData 上传后插入数据库 $data")
                    (localDataSource as SkipModeDataSourceImpl).saveOrUpdateSkipData(mutableListOf(data))
                }
                t
            }

    /**
     * Every condition gets p_time and p_count set from its limits and iscomplete set to 1. For a
     * medal not yet bound to a user, it also stamps the stored user's suid on the medal and
     * conditions and copies class_id into medal_class_id. It likewise copies each condition's id
     * into condition_id. These edits land on the caller's objects before SkipUtils copies are
     * taken for the upload.
     */
    fun uploadMetal(medal: RoomMetal, skip: RoomSkip): Flowable<BaseResponse<UploadResp>> {

        val real = ArrayList<MetalCondition>()
        if (!medal.isBindUser) {
            val content = SpHelper.getUser()
            val user = try {
                GsonHolder.getGson().fromJson(content, RoomUser::class.java)
            } catch (ex: Exception) {
                GsonUtil.logJsonError("String.fromJson()", ex)
                RoomUser::class.java.newInstance()
            } ?: SkipUtils.createDefaultUser(false)
            medal.suid = user.suid
            medal.medal_class_id = medal.class_id
            for (condition in medal.conditions) {
                condition.suid = user.suid
                condition.p_time = condition.limit_time
                condition.p_count = condition.limit_count
                condition.condition_id = condition.id
                condition.iscomplete = 1
                condition.medal_class_id = medal.class_id
                real.add(SkipUtils.copyCondition(condition))
            }
        } else {
            for (condition in medal.conditions) {
                condition.p_time = condition.limit_time
                condition.p_count = condition.limit_count
                condition.iscomplete = 1
                real.add(SkipUtils.copyCondition(condition))
            }
        }
        val upLoadMetal = SkipUtils.copyMetal(medal)
        upLoadMetal.conditions = real

        LogHelper.logInfo("提交服务前", medal.toString())
        // The server reply is used only when the medal itself has iscomplete 1. In that case the
        // first returned RoomMetal's id replaces the local id, and the medal is marked bound and
        // updated locally. The zipped result is the skip response, so callers never see the medal
        // upload's code. An error from either stream fails the whole Flowable.
        var islastMedal: Boolean = medal.iscomplete == 1
        val observer = skipDataUpload(skip)
                .zipWith((remoteDataSource as SkipModeDataRepository).uploadMetals(islastMedal, true, mutableListOf(upLoadMetal)))
        { t1, t2 ->
            if (islastMedal) {
                LogHelper.logInfo("服务器返回", (t2!!.data as List<RoomMetal>)[0].toString())
                medal.id = (t2!!.data as List<RoomMetal>)[0].id

                medal.isBindUser = true
                (localDataSource as SkipModeDataSourceImpl).updateSkipData(medal)
            }
            t1
        }
        return observer.map(IdentityMapper())
    }

    /**
     * Passes each response through unchanged.
     */
    private fun IdentityMapper() = Function<BaseResponse<UploadResp>, BaseResponse<UploadResp>> { t -> t; }
}
