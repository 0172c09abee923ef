/*
 * Combines a remote and a local source for skip records, Fitbit binding, token refresh and device
 * tickets. Each method builds a request and delegates to MeasureRemoteDataSource. Where side
 * effects exist, a map step on the returned Flowable applies them only when the response code is
 * "0": local database writes through MeasureLocalDataSource, preference writes through SpHelper,
 * and EventBus posts. Responses always pass through unchanged, so callers still see failures. Work
 * placed before a return statement, such as the local save in skipDataListUpload, runs when the
 * method is called rather than on subscription.
 */
package com.galvilio.norleRix.ui.tab.main

import android.text.TextUtils
import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.FibitBindReqModel
import com.galvilio.norleRix.entity.FitbitCheckResp
import com.galvilio.norleRix.entity.GetTicketResp
import com.galvilio.norleRix.entity.GetWXTicketReqModel
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.RefreshTokenReqModel
import com.galvilio.norleRix.entity.RefreshTokenResp
import com.galvilio.norleRix.entity.UploadResp
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.utils.DataUtil
import com.galvilio.norleRix.utils.GsonUtils
import com.galvilio.norleRix.utils.LogUtil
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.toJson
import io.reactivex.Flowable
import org.greenrobot.eventbus.EventBus

class MeasureDataSourceRepository(remoteDataSource: MeasureRemoteDataSource, localDataSource: MeasureLocalDataSource) : BaseRepositoryBoth<MeasureRemoteDataSource, MeasureLocalDataSource>(remoteDataSource, localDataSource) {

    /**
     * Sys data to fitbit
     */
    fun sysSkipToFitbit(skip: RoomSkip): Flowable<BaseResponse<CommonResp>> =
            remoteDataSource.sysDataFitbit(skip)

    /**
     * upload skip data
     */
    fun skipDataListUpload(list: MutableList<RoomSkip>, isNotSysDataL: Boolean): Flowable<BaseResponse<UploadResp>> {
        LogUtil.log("MeasureDataSourceRepository", "skipDataListUpload--${list.size}")
        // The request body is map.toJson(), where map holds a single key "datas" whose value is
        // the list of per-record maps in list1.
        val map = HashMap<String, Any?>()
        val list1 = ArrayList<HashMap<String, Any?>>()
        //获取身高
        val userStr = SpHelper.getUser()
        // The user profile comes from JSON stored in preferences; when parsing yields null,
        // DataUtil.getDefaultFemaleInfo(false) supplies the profile instead, so every record still
        // carries sex, age, height and weight.
        var mUser = GsonUtils.INSTANCE.fromJson(userStr, RoomUser::class.java)
        if (mUser == null) {
            mUser = DataUtil.getDefaultFemaleInfo(false)
        }
        // The same profile values are copied into every record, so a batch of three records sends
        // identical sex, age, height and weight three times.
        list.forEach {
            val map1 = HashMap<String, Any?>()
            map1.put("uid", it.uid)
            map1.put("suid", it.suid)
            map1.put("measured_time", it.measured_time)
            map1.put("device_id", it.device_id)
            map1.put("data_id", it.data_id)
            map1.put("mode", it.mode)
            map1.put("skip_count", it.skip_count)
            map1.put("elapsed_time", it.elapsed_time)
            map1.put("avg_freq", it.avg_freq)
            map1.put("fastest_freq", it.fastest_freq)
            map1.put("setting", it.setting)
            map1.put("calories_burned", it.calories_burned)
            map1.put("fat_burn_efficiency", it.fat_burn_efficiency)
            // freqs is serialized to a JSON string here, so it travels as a string field inside
            // the outer JSON rather than as a nested array.
            map1.put("freqs", it.freqs.toJson())
            map1.put("sex", mUser!!.sex)
            map1.put("age", TimeConverter.getAge(mUser?.birthday))
            map1.put("height", mUser!!.height)
            map1.put("weight", mUser!!.weight)
            map1.put("app_ver", it.app_ver)
            // TextUtils.isEmpty treats null and "" alike, so the ext_data and hr_data keys are
            // left out of the record entirely in either case.
            if (!TextUtils.isEmpty(it.ext_data)) {
                map1.put("ext_data", it.ext_data)
            }
            if (!TextUtils.isEmpty(it.hr_data)) {
                map1.put("hr_data", it.hr_data)
            }
            list1.add(map1)
        }
        map.put("datas", list1)
        // When isNotSysDataL is false, the records are first upserted locally by data_id before
        // the upload, so they stay stored even if the request fails.
        if (!isNotSysDataL)
            localDataSource.saveSkipDataList(list)
        return remoteDataSource.skipDataUp(map.toJson()).map {
            // Only on code "0": every uploaded record gets synchronize set to 0, mutating the
            // caller's objects in place. One 53 event and one 804 event are posted per record,
            // then a single 811 event carries the whole list, and finally the list is written back
            // to the database.
            if (it.code == "0") {
                val dataList = mutableListOf<RoomSkip>()
                list.forEach {
                    it.synchronize = 0
                    dataList.add(it)
                    EventBus.getDefault().post(MessageEvent(53, it))
                    EventBus.getDefault().post(MessageEvent(804, it))
                    LogUtil.log("MeasureDataSourceRepository", "skipDataListUpload--success :${it}")
                }
                EventBus.getDefault().post(MessageEvent(811, dataList))
                localDataSource.updateSkipDataList(dataList)
            }
            it
        }
    }

    /**
     *  fibitCheck
     */
    fun fitbitCheck(json: String): Flowable<BaseResponse<FitbitCheckResp>> {
        return remoteDataSource.fitbitCheck(json)
    }

    /**
     *  fitbit bind status
     */
    fun fitbitBind(json: String): Flowable<BaseResponse<CommonResp>> {
        // The raw JSON is wrapped in FibitBindReqModel for the request; on success, the same JSON
        // is stored locally as a Fitbit setting row through saveFitbit.
        return remoteDataSource.fitbitBind(FibitBindReqModel(json)).map {
            if (it.code == "0") {
                localDataSource.saveFitbit(json)
            }
            it
        }
    }

    /**
     * query not sys data
     */
    fun queryNotSys(): Flowable<List<RoomSkip>> {
        // Only logs the count and the first record (null when the list is empty); the list passes
        // through unchanged.
        return localDataSource.queryNotSys().map {
            LogUtil.log("MeasureDataSourceRepository", "数据库查询未同步的数量 ${it.size}" + it.getOrNull(0).toString())
            it
        }
    }

    /**
     * query today skip data
     */
    fun getTodaySkipData(): Flowable<List<RoomSkip>> {
        return localDataSource.getTodaySkipData().map {
            LogUtil.log("MeasureDataSourceRepository", "查询今天的跳绳数据 ${it.size}")
            it
        }
    }

    /**
     * refresh token
     */
    fun refreshToken(): Flowable<BaseResponse<RefreshTokenResp>> {
        LogUtil.log("MeasureDataSourceRepository", "refreshToken")
        // Sends the currently stored token and refresh token. On code "0", both stored values are
        // replaced by the returned pair, so later requests that read SpHelper use the new token.
        return remoteDataSource.refreshToken(RefreshTokenReqModel(SpHelper.getToken(), SpHelper.getRefreashToken()).toJson()).map {
            if (it.code == "0") {
                SpHelper.putToken(it.data!!.token)
                SpHelper.putRefreashToken(it.data!!.refresh_token)
            }
            it
        }
    }

    /**
     *  getWXTicket
     */
    fun getWXTicket(roomBind: RoomBind): Flowable<BaseResponse<GetTicketResp>> {
        val otaInfo = SpHelper.getOtaInfo(roomBind.mac)
        // A device with no stored OTA info for its mac sends an empty strModel.
        val deviceModel = if (otaInfo != null) otaInfo.strModel else ""
        LogUtil.log("MeasureRepository", "Device Model:$deviceModel")
        return remoteDataSource.getWXTicket(GetWXTicketReqModel(token = SpHelper.token, mac = roomBind.mac, type = "2", strModel = deviceModel).toJson())
    }
}
