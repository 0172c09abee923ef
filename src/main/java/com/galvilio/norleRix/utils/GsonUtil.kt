package com.galvilio.norleRix.utils

import app.skip.di.SkipTrainingController
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.IconUrl
import com.galvilio.norleRix.entity.MedalProcess
import com.galvilio.norleRix.entity.SkipExtData
import com.galvilio.norleRix.entity.course.CourseStageInfo
import com.galvilio.norleRix.entity.hr.HrResult
import com.galvilio.norleRix.entity.fixedtrain.FixedTrain
import com.galvilio.norleRix.entity.ota.OtaInfo
import com.galvilio.norleRix.entity.room.RoomAccount
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.entity.theme.ICAThemeCacheInfo
import com.galvilio.norleRix.utils.madel.MedalDetailInfo
import com.google.gson.reflect.TypeToken

/**
 * The JSON conversions of the values the preference stores keep as text. Empty or malformed text
 * reads as null or as an empty collection.
 */
object GsonUtil {
    @JvmStatic
    fun beanToJson(any: Any?): String = GsonUtils.INSTANCE.toJson(any)

    /** The same as beanToJson, under the name the Java callers use. */
    @JvmStatic
    fun toJson2(any: Any?): String = beanToJson(any)

    @JvmStatic
    fun strMapToJson(map: Map<String, String>): String = GsonUtils.INSTANCE.toJson(map)

    /** A server reply's envelope, its data left as Gson's maps (DomainUtils reads data.domain). */
    @JvmStatic
    fun jsonToBaseResponse(json: String?): BaseResponse<*>? = parse(json, object : TypeToken<BaseResponse<Any>>() {})

    @JvmStatic
    fun jsonToStrMap(json: String?): HashMap<String, String> =
        parse(json, object : TypeToken<HashMap<String, String>>() {}) ?: HashMap()

    @JvmStatic
    fun jsonToBind(json: String?): RoomBind? = parse(json, object : TypeToken<RoomBind>() {})

    @JvmStatic
    fun jsonToBindList(json: String?): MutableList<RoomBind> =
        parse(json, object : TypeToken<ArrayList<RoomBind>>() {}) ?: ArrayList()

    /** The last S2 group-training selection, saved by SkipTrainingController.saveToCache. */
    @JvmStatic
    fun jsonToTrainingSelectData2(json: String?): SkipTrainingController? = parse(json, object : TypeToken<SkipTrainingController>() {})

    @JvmStatic
    fun jsonToFixedTrainList(json: String?): MutableList<FixedTrain> =
        parse(json, object : TypeToken<ArrayList<FixedTrain>>() {}) ?: ArrayList()

    @JvmStatic
    fun jsonToOtaInfo(json: String?): OtaInfo? = parse(json, object : TypeToken<OtaInfo>() {})

    /** A skip record's ext_data (the mode's extra totals). */
    @JvmStatic
    fun jsonToSkipExtData(json: String?): SkipExtData? = parse(json, object : TypeToken<SkipExtData>() {})

    @JvmStatic
    fun jsonToIconsList(json: String?): MutableList<IconUrl> =
        parse(json, object : TypeToken<ArrayList<IconUrl>>() {}) ?: ArrayList()

    @JvmStatic
    fun jsonToStringList(json: String?): MutableList<String> =
        parse(json, object : TypeToken<ArrayList<String>>() {}) ?: ArrayList()

    @JvmStatic
    fun jsonToThemeCacheInfo(json: String?): ICAThemeCacheInfo? = parse(json, object : TypeToken<ICAThemeCacheInfo>() {})

    @JvmStatic
    fun jsonToIntMap(json: String?): HashMap<String, Int> =
        parse(json, object : TypeToken<HashMap<String, Int>>() {}) ?: HashMap()

    /** A skip record's hr_data (its heart-rate summary). */
    @JvmStatic
    fun jsonToHrResult(json: String?): HrResult? = parse(json, object : TypeToken<HrResult>() {})

    @JvmStatic
    fun jsonToRoomUser(json: String?): RoomUser? = parse(json, object : TypeToken<RoomUser>() {})

    @JvmStatic
    fun jsonToRoomAccount(json: String?): RoomAccount? = parse(json, object : TypeToken<RoomAccount>() {})

    @JvmStatic
    fun jsonToCourseStageInfoList(json: String?): MutableList<CourseStageInfo> =
        parse(json, object : TypeToken<ArrayList<CourseStageInfo>>() {}) ?: ArrayList()

    /** The medal progress kept as the medal room setting's content. */
    @JvmStatic
    fun jsonToMedalProcess(json: String?): MedalProcess? = parse(json, object : TypeToken<MedalProcess>() {})

    /** One got medal's entry of the progress result map. */
    @JvmStatic
    fun jsonToMedalDetailInfo(json: String?): MedalDetailInfo? = parse(json, object : TypeToken<MedalDetailInfo>() {})

    /** Logs a conversion that failed, with where it happened. */
    @JvmStatic
    fun logJsonError(where: String, e: Throwable) = LogUtil.e("GsonUtil", "$where: $e")

    private fun <T> parse(json: String?, type: TypeToken<T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            GsonUtils.INSTANCE.fromJson<T>(json, type.type)
        } catch (e: Exception) {
            LogUtil.e("GsonUtil", "fromJson: $e")
            null
        }
    }
}
