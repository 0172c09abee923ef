/*
 * Fetches medal definitions, user settings and ranking data from the server through
 * ServiceManager, and writes parts of each reply into the local database and SpHelper. Each method
 * builds a request model, serializes it with toJson and sends it through
 * InputValidator.createJsonRequestBody. A response code of "0" counts as success. syncMetal and
 * syncSetting cache their results inside map, so those writes happen only when the returned
 * Flowable is subscribed. getRanking falls back to a stored ranking when the server reports
 * failure, while the update and upload calls pass the server reply through unchanged.
 */
package app.medal

import app.api.SchedulerProvider
import app.base.RemoteDataSource
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.MedalReqModel
import com.galvilio.norleRix.entity.RankingResp
import com.galvilio.norleRix.entity.TotalRankingReqModel
import com.galvilio.norleRix.entity.UpdateMedalCountReqModel
import com.galvilio.norleRix.entity.UploadMetalsReqModel
import com.galvilio.norleRix.entity.UserSettingReqModel
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import io.reactivex.Flowable
import io.reactivex.functions.Function

class MedalRemoteDataSource(private val serviceManager: ServiceManager,
                            private val schedulers: SchedulerProvider,
                            private val database: DataBase) : RemoteDataSource {
    val tag = "MedalRemoteDataSource"

    fun getDatabase(): DataBase {
        return database
    }

    /**
     * 同步系统勋章
     */
    fun syncMetal(): Flowable<BaseResponse<List<RoomMetal>>> {
        val medalReqModel = MedalReqModel(8)
        return serviceManager.metalService.getSkipMedals(InputValidator.createJsonRequestBody(medalReqModel.toJson()))
                .map(Function<BaseResponse<LoginResp>, BaseResponse<List<RoomMetal>>> { loginRespBaseResponse ->
                    val list: MutableList<RoomMetal> = mutableListOf()
                    // The flag is set for any "0" reply, even one that has no medals. The tables
                    // are replaced only when skip_medals is non-empty, so an empty reply leaves
                    // the stored medals as they are and returns an empty list.
                    if (loginRespBaseResponse.code == "0") {
                        SpHelper.putBoolean("HasSysMedal",true)
                        val loginResp = loginRespBaseResponse.data
                        val skipMetals = loginResp.skip_medals
                        if (skipMetals != null && skipMetals.size > 0) {
                            // Delete-then-insert replaces the stored parent groups and the flat
                            // medal table as a whole, so any medal the server no longer sends also
                            // disappears locally.
                            getDatabase().parentMetalDao().deleteMetalParent()
                            getDatabase().parentMetalDao().insertList(skipMetals)

                            getDatabase().metalDao().deleteAllMetal()
                            // Each parent's medals are flattened into one list, which is both
                            // stored and returned. For example, groups holding 3 and 5 medals give
                            // 8 rows.
                            skipMetals.forEach {
                               list.addAll(it.medals)
                            }
                            getDatabase().metalDao().insertList(list)
                        }
                    }
                    // Keeps the server's code and msg but replaces data with the flattened list,
                    // which is empty for any non-"0" code.
                    BaseResponse(list, loginRespBaseResponse.code, loginRespBaseResponse.msg)
                })
    }

    /**
     * 同步系统设置
     */
    fun syncSetting(): Flowable<BaseResponse<LoginResp>> {
        LogHelper.logInfo(tag, "getSetting")
        // The request body is built from an empty string.
        return serviceManager.userService.getUserSetting(InputValidator.createJsonRequestBody(""))
                .map(Function<BaseResponse<LoginResp>, BaseResponse<LoginResp>> {
                    if (it.code == "0") {
                        val settings = it.data.app_set
                        // HasSysSetting is set only when at least one setting arrives. HasSysMedal
                        // in syncMetal, by contrast, is set for any success.
                        if (settings != null && settings.size > 0) {
                            SpHelper.putBoolean("HasSysSetting", true)
                            // All received rows are stored before the named entries are examined
                            // for the flags below.
                            database.settingDao().insertList(settings)
                            settings.forEach { setting ->
                                if (setting.name == "FitbitSetting") {
                                    // The content is not parsed. The status is true when the text
                                    // sets "enable" to the value 1.
                                    if (Regex("""enable"?\s*[:=]\s*"?1(?!\d)""").containsMatchIn(setting.content)) {
                                        SpHelper.putBoolean("FitBitStatus",true)
                                    }else {
                                        SpHelper.putBoolean("FitBitStatus",false)
                                    }
                                }
                                if (setting.name == "is_join") {
                                    LogHelper.logInfo(tag," medal->RankingOff "+setting.content)
                                    // The is_join content is stored as text, exactly as received.
                                    SpHelper.putString("is_join",setting.content)
                                }
                            }
                        }
                    }
                    // The reply goes downstream unchanged whatever its code, so callers still have
                    // to check code themselves.
                    it
                }).subscribeOn(schedulers.io())
    }

    /**
     * 更新用户设置
     */
    fun updateUserSetting(roomSetting: RoomSetting): Flowable<BaseResponse<UserSettingResp>> {
        // The request carries suid, not the uid that is used for local lookups.
        val userSetting = UserSettingReqModel(roomSetting.suid,roomSetting.name,roomSetting.content)
        return serviceManager.userService.setUserSetting(InputValidator.createJsonRequestBody(userSetting.toJson())).subscribeOn(schedulers.io())
    }

    /**
     * 获取排行
     */
    fun getRanking(): Flowable<BaseResponse<RankingResp>> {
        var suid = ""
        // The stored user JSON is parsed only to get its suid. On a parse error, a default
        // RoomUser is created by reflection instead of the call failing.
        val user = try {
            GsonHolder.getGson().fromJson(SpHelper.getUserJson() ,RoomUser::class.java)
        }catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomUser::class.java.newInstance()
        }
        // Gson returns null for empty input; in that case suid stays empty and the request is
        // still sent.
        if (user != null) {
            suid = user.suid
        }
        val model = TotalRankingReqModel(suid)
        return serviceManager.userService.getSkipStatics(InputValidator.createJsonRequestBody(model.toJson()))
                .map(RankingResponseMapper.instance)
                .subscribeOn(schedulers.io())
    }
    /*排行*/
    object RankingResponseMapper {

        internal val instance = Function<BaseResponse<RankingResp>, BaseResponse<RankingResp>> {
            toRankingResponse(it)
        }

        private fun toRankingResponse(it: BaseResponse<RankingResp>): BaseResponse<RankingResp> {
            // On success, the ranking data is saved as JSON under RankingMapJson. Any other code
            // is replaced by the ranking from SpHelper.getRankingMap() and reported as "0", so
            // subscribers cannot tell stored data from fresh data.
            return if (it.code == "0") {
                SpHelper.putString("RankingMapJson", it.data.toJson())
                it
            }else {
                BaseResponse(SpHelper.getRankingMap(), "0", "")
            }
        }
    }
    /**
     * 更新数目
     */
    fun updateMedalCount(medalId: String): Flowable<BaseResponse<CommonResp>> {
        val m = UpdateMedalCountReqModel(medalId)
        // Only the medal id is sent; the local medal tables are left as they are.
        return serviceManager.metalService.addMedalCount(InputValidator.createJsonRequestBody(m.toJson())).subscribeOn(schedulers.io())
    }
    /**
     * 上传勋章墙
     */
    fun uploadMetals(metals: MutableList<RoomMetal>): Flowable<BaseResponse<List<RoomMetal>>> {
        // The list is serialized as given, and the server's reply is returned without any change
        // to the local medal tables.
        val m = UploadMetalsReqModel(metals)
        return serviceManager.metalService.uploadMedals(InputValidator.createJsonRequestBody(m.toJson())).subscribeOn(schedulers.io())
    }
}
