package app.medal

import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.MedalProcess
import com.galvilio.norleRix.entity.RankingResp
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.utils.DataUtil
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

/**
 * The medal screens' repository, as ActionProcessor, the medal modules and the fragments name it:
 * medals and settings from the database, else from the server (MedalLocalDataSource and
 * MedalRemoteDataSource), uploads, medal counts, settings and the ranking.
 */
class MedalRepository(
    private val remoteDataSource: MedalRemoteDataSource,
    private val localDataSource: MedalLocalDataSource
) {

    fun getLocalDataSource(): MedalLocalDataSource = localDataSource

    /**
     * The stored settings with the medals attached; the challenge progress setting
     * (SJMedalChallengeDic) becomes BaseApplication.roomSetting, an empty one when none is stored.
     */
    fun initMedal(): Flowable<BaseResponse<LoginResp>> {
        val medals = localDataSource.getMetal().flatMap {
            if (it.data.isNotEmpty()) Flowable.just(it) else remoteDataSource.syncMetal()
        }
        val settings = localDataSource.getSettings().flatMap {
            if (!it.data.app_set.isNullOrEmpty()) Flowable.just(it) else remoteDataSource.syncSetting()
        }
        return Flowable.zip(medals, settings, BiFunction { m: BaseResponse<List<RoomMetal>>, s: BaseResponse<LoginResp> ->
            if (m.code == "0") s.data.medals = m.data.toMutableList()
            val app = BaseApplication.INSTANCE
            app.roomSetting = s.data.app_set?.find { it.name == "SJMedalChallengeDic" } ?: RoomSetting().apply {
                name = "SJMedalChallengeDic"
                uid = SpHelper.getUid()
                content = MedalProcess().apply { result = hashMapOf<String, String>().toJson() }.toJson()
            }
            s
        })
    }

    fun upload(items: List<*>): Flowable<BaseResponse<List<RoomMetal>>> =
        remoteDataSource.uploadMetals(items.filterIsInstance<RoomMetal>().toMutableList())

    fun getRanking(): Flowable<BaseResponse<RankingResp>> = remoteDataSource.getRanking()

    /** medal_ver is 1 when the stored skip records earn medals that still need uploading: a one-time check of the records stored now. */
    fun checkAllMedal(): Flowable<BaseResponse<LoginResp>> = localDataSource.getSkips().take(1).map {
        BaseResponse(LoginResp().apply { medal_ver = if (DataUtil.checkAllToMedal(it.data.toMutableList())) 1 else 0 }, "0", "")
    }

    fun updateMedalCount(medalId: String): Flowable<BaseResponse<CommonResp>> = remoteDataSource.updateMedalCount(medalId)

    /** Saved locally at once, then sent. */
    fun updateSetting(setting: RoomSetting): Flowable<BaseResponse<UserSettingResp>> {
        localDataSource.saveSetting(setting)
        return remoteDataSource.updateUserSetting(setting)
    }
}
