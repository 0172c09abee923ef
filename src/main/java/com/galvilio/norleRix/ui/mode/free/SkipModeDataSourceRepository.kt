/*
 * Uploads one jump-rope session, built from a RoomSkip plus the stored user profile, and keeps the
 * local record in step with the server reply. skipDataUpload saves the session locally before the
 * network call. When the server answers code "0", it posts three MessageEvents, stores the
 * returned sync time, sets synchronize to 0 and updates the local row. skipMetal reuses that
 * upload and zips it with a medal submission, binding the medal locally only when the server
 * returns one. getSkipTrains passes straight through to the remote source.
 */
package com.galvilio.norleRix.ui.mode.free

import android.text.TextUtils
import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.SkipGetSkipTrainsResp
import com.galvilio.norleRix.entity.UploadResp
import com.galvilio.norleRix.entity.room.MetalCondition
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.utils.DataUtil
import com.galvilio.norleRix.utils.GsonUtils
import com.galvilio.norleRix.utils.LogUtil
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.toJson
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import org.greenrobot.eventbus.EventBus

class SkipModeDataSourceRepository(remoteDataSource: SkipModeRemoteDataSource, localDataSource: SkipModeLocalDataSource) :
        BaseRepositoryBoth<SkipModeRemoteDataSource, SkipModeLocalDataSource>(
                remoteDataSource, localDataSource) {
    /**
     * 上传数据并修改状态
     */
    fun skipDataUpload(roomSkip: RoomSkip): Flowable<BaseResponse<UploadResp>> {
        LogUtil.log("skipDataUpload", "skipDataUpload")
        val jsonValue: String = SpHelper.getUser()
        // If the stored user JSON parses to null, a default profile supplies the sex, age, height
        // and weight sent below.
        val userInfo: RoomUser =
                GsonUtils.INSTANCE.fromJson(jsonValue, RoomUser::class.java)
                        ?: DataUtil.getDefaultFemaleInfo(false)


        // 开始上传数据
        if (roomSkip.freqs == null) {
            // freqs is serialized into the request below, so a missing list is replaced with an
            // empty one and the request always carries a list.
            roomSkip.freqs = ArrayList<Int>()
        }

        // The body is a "datas" array, so this single session is sent as a one-element list.
        val reqDataList = ArrayList<HashMap<String, Any?>>()
        val reqMap = HashMap<String, Any?>(16)
        reqMap["uid"] = roomSkip.uid
        reqMap["suid"] = roomSkip.suid
        reqMap["measured_time"] = roomSkip.measured_time
        reqMap["device_id"] = roomSkip.device_id
        reqMap["data_id"] = roomSkip.data_id
        reqMap["mode"] = roomSkip.mode
        reqMap["skip_count"] = roomSkip.skip_count
        reqMap["elapsed_time"] = roomSkip.elapsed_time
        reqMap["avg_freq"] = roomSkip.avg_freq
        reqMap["fastest_freq"] = roomSkip.fastest_freq
        reqMap["setting"] = roomSkip.setting
        reqMap["calories_burned"] = roomSkip.calories_burned
        reqMap["fat_burn_efficiency"] = roomSkip.fat_burn_efficiency
        reqMap["freqs"] = roomSkip.freqs.toJson()
        reqMap["sex"] = userInfo.sex
        reqMap["age"] = TimeConverter.getAge(userInfo.birthday)
        reqMap["height"] = userInfo.height
        reqMap["weight"] = userInfo.weight
        reqMap["app_ver"] = roomSkip.app_ver
        // ext_data and hr_data are left out entirely when null or empty, rather than sent as empty
        // values.
        if (!TextUtils.isEmpty(roomSkip.ext_data)) {
            reqMap["ext_data"] = roomSkip.ext_data
        }
        if (!TextUtils.isEmpty(roomSkip.hr_data)) {
            reqMap["hr_data"] = roomSkip.hr_data
        }
        reqDataList.add(reqMap)
        val skipUpload = HashMap<String, Any>(16)
        skipUpload["datas"] = reqDataList

        LogUtil.log(
            "saveSkipData \u4e0a\u4f20\u524d\u63d2\u5165\u6570\u636e\u5e93",
            roomSkip.toString())
        // This runs when skipDataUpload is called, not when the returned Flowable is subscribed,
        // so the session is stored even if the upload later fails or is never subscribed.
        localDataSource.saveSkipData(roomSkip)//上传前先保存到数据库

        //传上个跳绳数据
        SpHelper.putLastSkipData(roomSkip.toJson())


        // The map runs only for a response that arrives; a network error skips it, and the local
        // row keeps the state saved before the upload.
        return remoteDataSource.skipDataUp(skipUpload.toJson()).map { response ->
            if (response.code == "0") {
                LogUtil.log("saveSkipData", ", roomSkip")
                /**
                 * 同步到 Fitbit
                 */
                EventBus.getDefault().post(MessageEvent(53, roomSkip))
                /**
                 * 上传到华为
                 */
                EventBus.getDefault().post(MessageEvent(804, roomSkip))
                /**
                 * 上传到三星健康
                 */
                EventBus.getDefault().post(MessageEvent(811, mutableListOf(roomSkip)))

                // The session is marked with synchronize 0 only after the server accepted it, then
                // the local row is rewritten with that flag.
                roomSkip.synchronize = 0
                SpHelper.putSysTime(response.data.sync_time)

                LogUtil.log(
                    "saveSkipData \u4e0a\u4f20\u540e\u63d2\u5165\u6570\u636e\u5e93",
                    roomSkip.toString())
                //保存数据到数据库
                localDataSource.updateSkipData(roomSkip)
            }
            // Every response, including one with a code other than "0", is passed on unchanged to
            // the caller.
            response
        }
    }

    /**
     * Marks every medal condition as complete, with progress equal to its limits, and submits the
     * medal alongside the session upload.
     */
    fun skipMetal(roomMetal: RoomMetal, skip: RoomSkip): Flowable<BaseResponse<UploadResp>> {
        val conditionReq: MutableList<MetalCondition> = mutableListOf()
        // An unbound medal also gets the user's suid, its class id and condition ids copied from
        // condition.id. A bound medal only has its progress filled in.
        if (!roomMetal.isBindUser) {
            val jsonValue: String = SpHelper.getUser()
            val userInfo = GsonUtils.INSTANCE.fromJson(jsonValue, RoomUser::class.java)
            roomMetal.suid = userInfo.suid
            roomMetal.medal_class_id = roomMetal.class_id
            roomMetal.conditions.forEach { condition ->
                condition.suid = userInfo.suid
                condition.p_time = condition.limit_time
                condition.p_count = condition.limit_count
                condition.condition_id = condition.id
                condition.iscomplete = 1
                condition.medal_class_id = roomMetal.class_id
                conditionReq.add(DataUtil.initConditionReq(condition))
            }
        } else {
            roomMetal.conditions.forEach { condition ->
                condition.p_time = condition.limit_time
                condition.p_count = condition.limit_count
                condition.iscomplete = 1
                conditionReq.add(DataUtil.initConditionReq(condition))
            }
        }
        // 等数据上传成功后再修改勋章绑定状态
        val metalReq = DataUtil.initMetalReq(roomMetal)
        metalReq.conditions = conditionReq
        LogUtil.log("\u63d0\u4ea4\u670d\u52a1\u524d", roomMetal.toString())
        // When iscomplete is not 1, addOrUpdateMetal makes no request and echoes the list back,
        // and the bind step below is skipped.
        val isComplete = roomMetal.iscomplete == 1

        // zipWith pairs the first emission of each stream, and an error from either one fails the
        // result. The caller receives only the session upload response; the medal response only
        // changes local state.
        return skipDataUpload(skip).zipWith(remoteDataSource.addOrUpdateMetal(isComplete, true,
            mutableListOf(metalReq)), BiFunction { t1: BaseResponse<UploadResp>, t2: BaseResponse<List<RoomMetal>> ->
            if (isComplete && t2.code == "0" && !t2.data.isNullOrEmpty()) {
                // This runs only when the server accepted the medal and returned at least one.
                LogUtil.log("\u670d\u52a1\u5668\u8fd4\u56de", t2.data[0].toString())
                //上传成功后修改勋章的bind状态
                roomMetal.id = t2.data[0].id
                // The medal takes the server-assigned id from the first returned item and is
                // stored as bound, so later calls take the bound branch above.
                roomMetal.isBindUser = true
                localDataSource.updateMetal(roomMetal)
            }
            t1
        }).map { it }
    }

    /**
     * Passes the remote Flowable through with no local caching.
     */
    fun getSkipTrains(): Flowable<BaseResponse<SkipGetSkipTrainsResp>> {
        return remoteDataSource.getSkipTrains()
    }
}
