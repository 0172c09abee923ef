/*
 * Supplies the medal screen's data by combining a local and a remote source. getMetalSetting uses
 * cached medals and settings, going to the server only when the cache is empty. It zips the two
 * results, stores the medals through DataUtil and attaches them to the settings response. It also
 * updates the app-wide BaseApplication.INSTANCE.roomSetting, which other code reads as the stored
 * medal challenge progress. The remaining calls mostly forward to the remote source; totalRanking
 * falls back to a locally stored ranking map when offline.
 */
package com.galvilio.norleRix.ui.tab.madal

import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.LastRankingResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.MedalProcess
import com.galvilio.norleRix.entity.RankingResp
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.http.NetUtil
import com.galvilio.norleRix.utils.DataUtil
import com.galvilio.norleRix.utils.LogUtil
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

class MedalDataSourceRepository(
    remoteDataSource: MedalRemoteDataSource,
    localDataSource: MedalLocalDataSource
) : BaseRepositoryBoth<MedalRemoteDataSource, MedalLocalDataSource>(
    remoteDataSource,
    localDataSource
) {

    /**
     * zip pairs the first medal emission with the first settings emission and emits only the
     * settings response, so subscribers see medals only through it2.data.medals.
     */
    fun getMetalSetting() = Flowable.zip(getMedal(), getSetting(), BiFunction { it1: BaseResponse<List<RoomMetal>>, it2: BaseResponse<LoginResp> ->
        if (it1.code == "0") {
            DataUtil.saveCacheMetal(it1.data)
            it2.data.medals = it1.data
        }

        // When app_set is null, roomSetting keeps whatever value it held before.
        if (it2.data.app_set != null) {
            // find yields the first entry with this name, or null when none matches.
            BaseApplication.INSTANCE.roomSetting = it2.data.app_set!!.find { it.name == "SJMedalChallengeDic" }
            // No stored challenge progress yet: start with an empty one
            if (BaseApplication.INSTANCE.roomSetting == null) {
                BaseApplication.INSTANCE.roomSetting = RoomSetting().apply {
                    name = "SJMedalChallengeDic"
                    uid = SpHelper.getUid()
                    content = MedalProcess().apply {
                        // content ends up as JSON of a MedalProcess whose result field is itself a
                        // JSON string of an empty map.
                        result = hashMapOf<String, String>().toJson()
                    }.toJson()
                }
            }

            LogUtil.log("BaseApplication.INSTANCE.roomSetting",BaseApplication.INSTANCE.roomSetting!!.content)
        }

        it2
    }).map {
        it
    }

    /**
     * Decides locally whether medals need uploading and reports it as medal_ver, 1 for yes and 0
     * for no, always with code "0".
     */
    fun checkAllMetal() = localDataSource.queryAllSkipData().flatMap {
        val isNeedUpload = DataUtil.checkAllToMedal(it.data)

        val res = LoginResp()
        res.medal_ver = if (isNeedUpload) 1 else 0

        Flowable.just(BaseResponse(res, "0", ""))
    }

    // Uses the cached medals, falling back to the server when none are stored
    private fun getMedal(): Flowable<BaseResponse<List<RoomMetal>>> {
        return localDataSource.getMedal().flatMap {
            if (it.data.size > 0) {
                Flowable.just(it)
            } else {
                remoteDataSource.getMetal()
            }
        }
    }

    // Uses the cached settings, falling back to the server when none are stored
    private fun getSetting(): Flowable<BaseResponse<LoginResp>> {
        return localDataSource.getSetting().flatMap {
            // Only an empty app_set list triggers the remote fetch.
            if (it.data.app_set!!.isNotEmpty()) {
                Flowable.just(it)
            } else {
                remoteDataSource.getSetting()
            }
        }
    }

    fun uploadMetal(list: List<RoomMetal>): Flowable<BaseResponse<List<RoomMetal>>> {
        return remoteDataSource.uploadMetal(list)
    }

    fun setting(setting: RoomSetting): Flowable<BaseResponse<UserSettingResp>> {
        // The local save runs at call time, before the returned Flowable is subscribed, so the
        // local copy changes even if the remote call later fails.
        localDataSource.saveSetting(setting)

        return remoteDataSource.setting(setting)
    }

    fun updateMetalCount(medalId: String): Flowable<BaseResponse<CommonResp>> {
        return remoteDataSource.updateMetalCount(medalId)
    }

    fun ranking(time: Long,type:Int): Flowable<BaseResponse<LastRankingResp>> {
        // Only time reaches the remote call.
        return remoteDataSource.ranking(time)
    }

    fun totalRanking(): Flowable<BaseResponse<RankingResp>> {
        // When offline the stored map is wrapped with code "0", so callers cannot tell it from a
        // fresh server result.
        return if (NetUtil.checkNetWork(BaseApplication.INSTANCE)) {
            remoteDataSource.totalRanking()
        } else {
            Flowable.just(BaseResponse<RankingResp>(SpHelper.getRankingMap(), "0", ""))
        }
    }
}
