/*
 * Moves skip-rope records and account data between a local measurement store and a remote service,
 * reaching both by casting the base class's data sources. Every method returns a Flowable. Side
 * effects placed in map, such as saving settings, storing tokens or marking records as synced, run
 * per emitted response and only when its code is "0". skipDataListUpload builds the upload body
 * from each record plus the stored user profile, can save the records first, and on success
 * updates them and posts events for other listeners.
 */
package app.norlerix.sync

import android.text.TextUtils
import app.base.RepositoryBase
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.GetTicketResp
import com.galvilio.norleRix.entity.FibitBindReqModel
import com.galvilio.norleRix.entity.FitbitCheckResp
import com.galvilio.norleRix.entity.GetWXTicketReqModel
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.RefreshTokenReqModel
import com.galvilio.norleRix.entity.RefreshTokenResp
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.HandleSkipDataUnit
import com.galvilio.norleRix.utils.JsonUtil
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.TimeConverter
import org.greenrobot.eventbus.EventBus
import io.reactivex.Flowable
import java.util.ArrayList
import java.util.HashMap

/**
 * Both sources go up to RepositoryBase; the methods below cast them back, so a source of any other
 * type throws at call time.
 */
class SkipRepository(remoteDataSource: HuaweiFitRepository, localDataSource: MeasureDataSourceRepository) : RepositoryBase(remoteDataSource, localDataSource) {
    fun fitbitBind(json: String): Flowable<BaseResponse<*>> {
        // Settings are saved once the backend accepts the bind (code "0"); a refused or errored
        // call never reaches the save.
        val call = (remoteDataSource as HuaweiFitRepository).bindFitbit(FibitBindReqModel(json))
        return call.map {
            if (it.code == "0") (localDataSource as MeasureDataSourceRepository).saveFitbitSetting(json)
            // The response is passed through unchanged, so callers still see non-zero codes.
            it
        }
    }

    /**
     * Hands the caller's JSON straight to the remote token check, with no local work.
     */
    fun uploadJson(json: String): Flowable<FitbitCheckResp> {
        return (this.remoteDataSource as HuaweiFitRepository).checkFitbitToken(json)
    }

    fun getTodaySkipData(): Flowable<List<RoomSkip>> {
        // The map only logs the row count and emits the list unchanged.
        return (this.localDataSource as MeasureDataSourceRepository).getTodaySkipData().map {
            LogHelper.logInfo("MeasureDataSourceRepository", "查询今天的跳绳数据 ${it.size}")
            it
        }
    }

    fun getWechatTicket(roomBind: RoomBind): Flowable<BaseResponse<GetTicketResp>> {
        // When no OTA info is stored for the bind's MAC, the model is sent as an empty string.
        val otaInfo = SpHelper.getOtaInfo(roomBind.getMac())
        var deviceModel = ""
        if (otaInfo != null) {
            deviceModel = otaInfo.strModel
        }
        LogHelper.logInfo("MeasureRepository", "Device Model:$deviceModel")
        val getWXTicketReqModel = GetWXTicketReqModel(
            SpHelper.getToken(),
            roomBind.getMac(),
            "2",
            deviceModel
        )
        val json: String = JsonUtil.toJson3(getWXTicketReqModel)
        return (remoteDataSource as HuaweiFitRepository).fetchWxTicket(json)
    }

    fun getUnsyncedSkipData(): Flowable<List<RoomSkip>> {
        // This is the same log-only map as above; getOrNull(0) keeps the log line from throwing on
        // an empty list.
        return (this.localDataSource as MeasureDataSourceRepository).getNotSysSkipData().map {
            LogHelper.logInfo(
                "MeasureDataSourceRepository",
                "数据库查询未同步的数量 ${it.size}${it.getOrNull(0)}"
            )
            it
        }
    }

    fun refreshToken() : Flowable<BaseResponse<*>> {
        LogHelper.logInfo("MeasureDataSourceRepository", "refreshToken")
        val refreshTokenReqModel = RefreshTokenReqModel(
            SpHelper.getToken(),
            SpHelper.getRefreashToken()
        )
        val json: String = JsonUtil.toJson3(refreshTokenReqModel)
        return (remoteDataSource as HuaweiFitRepository).refreshFitbitToken(json).map {
            // Stored tokens are replaced only on code "0", and the data of such a response must be
            // a RefreshTokenResp or the cast throws inside the stream.
            if (it.code == "0") {
                val dataResp = (it.data as RefreshTokenResp);

                SpHelper.setToken(dataResp.token)
                SpHelper.setRefreshToken(dataResp.refresh_token)
            }
            it
        }
    }

    // When z is false the list is stored locally before the upload starts
    fun skipDataListUpload(list: List<RoomSkip>, z: Boolean): Flowable<BaseResponse<*>> {
        LogHelper.logInfo("MeasureDataSourceRepository", "skipDataListUpload--" + list.size)
        val mutableListOf = ArrayList<HashMap<String, Any?>>()
        var skipMap: HashMap<String, Any?>

        val s = SpHelper.getUserJson()
        // The stored user JSON supplies sex, age, height and weight for every row. If parsing
        // throws, an empty RoomUser is used instead.
        var roomUser : RoomUser? = try {
            GsonHolder.getGson().fromJson(s, RoomUser::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomUser::class.java.newInstance()
        }
        // A null parse result falls back to SkipUtils.createDefaultUser(false).
        if (roomUser == null) {
            roomUser = SkipUtils.createDefaultUser(false)
        }
        for (roomSkip in list) {
            // Each record gets a fresh map, which becomes one element of the "datas" array.
            skipMap = HashMap(16)
            skipMap["uid"] = roomSkip.uid
            skipMap["suid"] = roomSkip.suid
            skipMap["measured_time"] = roomSkip.measured_time
            skipMap["device_id"] = roomSkip.device_id
            skipMap["data_id"] = roomSkip.data_id
            skipMap["mode"] = roomSkip.mode
            skipMap["skip_count"] = roomSkip.skip_count
            skipMap["elapsed_time"] = roomSkip.elapsed_time
            skipMap["avg_freq"] = roomSkip.avg_freq
            skipMap["fastest_freq"] = roomSkip.fastest_freq
            skipMap["setting"] = roomSkip.setting
            skipMap["calories_burned"] = roomSkip.calories_burned
            skipMap["fat_burn_efficiency"] = roomSkip.fat_burn_efficiency
            // freqs is serialized into a JSON string, so it is nested as a string value rather
            // than an array.
            skipMap["freqs"] = JsonUtil.toJson3(roomSkip.freqs)
            skipMap["sex"] = roomUser.sex
            // Age is computed from the stored birthday at upload time; it is not read from the
            // record.
            skipMap["age"] = TimeConverter.calculateAge(roomUser.birthday)
            skipMap["height"] = roomUser.height
            skipMap["weight"] = roomUser.weight
            skipMap["app_ver"] = roomSkip.app_ver
            // The map and the record are passed to HandleSkipDataUnit before the optional fields
            // below are added.
            HandleSkipDataUnit.addSkipTogetherInfo(skipMap, roomSkip)
            // Optional text fields are sent only when non-empty, so the key is left out rather
            // than sent null or blank.
            if (!TextUtils.isEmpty(roomSkip.ext_data)) {
                skipMap["ext_data"] = roomSkip.ext_data
            }
            if (!TextUtils.isEmpty(roomSkip.hr_data)) {
                skipMap["hr_data"] = roomSkip.hr_data
            }
            if (!TextUtils.isEmpty(roomSkip.hw_id)) {
                skipMap["hw_id"] = roomSkip.hw_id
            }
            mutableListOf.add(skipMap)
        }
        // The variable is reused for the outer body, which wraps the rows as {"datas": [...]}.
        skipMap = HashMap(16)
        skipMap["datas"] = mutableListOf
        // This save and its event run when the method is called, before the upload stream is
        // subscribed, so the records stay stored even if the upload fails.
        if (!z) {
            (this.localDataSource as MeasureDataSourceRepository).saveSkipData(list)
            EventBus.getDefault().post(MessageEvent(3331, -1))
        }
        val call = (this.remoteDataSource as HuaweiFitRepository).uploadFitbitData(JsonUtil.toJson3(skipMap))
        // Everything above runs eagerly; this map runs once for each emitted response.
        return call.map {
            // On code "0", synchronize is set to 0 on the caller's own record objects, and two
            // events are posted per record. Then one event carries the whole list, and the list is
            // saved or updated locally.
            if (it.code == "0") {
                val notSynList = ArrayList<RoomSkip>()
                for (roomSkip : RoomSkip in list) {
                    roomSkip.synchronize = 0
                    notSynList.add(roomSkip)
                    EventBus.getDefault().post(MessageEvent(Constants.EventSysFitbit, roomSkip))
                    EventBus.getDefault().post(MessageEvent(Constants.EventHUAWEIUploadSkipData, roomSkip))
                    LogHelper.logInfo(
                        "MeasureDataSourceRepository",
                        "skipDataListUpload--success :$roomSkip"
                    )
                }
                EventBus.getDefault().post(MessageEvent(Constants.EventSamsungHealthUploadData, notSynList))
                (this.localDataSource as MeasureDataSourceRepository).saveOrUpdateSkipData(notSynList)
            }
            // On any other code the local records and events are left untouched, and the response
            // is still returned.
            it
        }
    }

    /**
     * Sends one record through the remote manual-activity call without saving anything locally.
     */
    fun uploadSkip(skip: RoomSkip): Flowable<BaseResponse<CommonResp>> {
        return (remoteDataSource as HuaweiFitRepository).uploadManualActivity(skip)
    }
}
