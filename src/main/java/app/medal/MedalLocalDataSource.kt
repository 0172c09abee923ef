/*
 * Reads medal, setting and skip-record data from the local database and wraps it in the same
 * BaseResponse shape that the remote calls return, always with code "0" and an empty message. The
 * stream queries are turned into responses by the nested mapper objects. Settings are read at once
 * and wrapped with Flowable.just. Settings and skips are scoped to the uid read from SpHelper when
 * each call is made. saveSetting updates or inserts a single setting row.
 */
package app.medal

import app.api.SchedulerProvider
import app.base.LocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import io.reactivex.Flowable
import io.reactivex.functions.Function

class MedalLocalDataSource(private val database: DataBase,private val schedulers: SchedulerProvider) : LocalDataSource {

    /**
     * 获取勋章列表
     */
    fun getMetalList(): List<RoomMetal> {
        // Unlike getMetal, the list is returned directly rather than as a stream, so the query
        // runs on the caller's thread.
        return database.metalDao().loadMetal2()
    }

    /**
     * 获取勋章列表
     */
    fun getMetal(): Flowable<BaseResponse<List<RoomMetal>>> {
        return database.metalDao().loadMetal().map(MetalListMapper.instance)
    }
    object MetalListMapper {
        internal val instance = Function<List<RoomMetal>, BaseResponse<List<RoomMetal>>> {
            toResponse(it)
        }

        private fun toResponse(list: List<RoomMetal>): BaseResponse<List<RoomMetal>> {
            // Logs the medal count each time the stream emits a list.
            LogHelper.logInfo("勋章数量",list.size.toString())
            return BaseResponse(list,"0","")
        }
    }

    /**
     * 获取设置列表
     */
    fun getSettings(): Flowable<BaseResponse<LoginResp>> {
        val uid = SpHelper.getUid2()
        // The query runs when getSettings is called, not when the returned Flowable is subscribed,
        // so the response holds the settings as they were at call time.
        val settings = database.settingDao().querySettingByUid(uid)
        val loginResp = LoginResp()
        loginResp.app_set = settings
        return Flowable.just(BaseResponse<LoginResp>(loginResp, "0", ""))
    }
    /**
     * 获取跳绳动作记录
     */
    fun getSkips(): Flowable<BaseResponse<List<RoomSkip>>>{
        val uid = SpHelper.getUid2()
        // Records are filtered by both the stored uid and SpHelper.getMainId().
        return database.skipDao().queryAllSkip(uid, SpHelper.getMainId()).map(SkipListMapper.instance)
    }
    object SkipListMapper {
        internal val instance = Function<List<RoomSkip>, BaseResponse<List<RoomSkip>>> {
            toResponse(it)
        }

        private fun toResponse(list: List<RoomSkip>): BaseResponse<List<RoomSkip>> {
            return BaseResponse(list, "0", "")
        }
    }


    /**
     * 保存设置
     */
    fun saveSetting(roomSetting: RoomSetting) {
        // Works as an upsert keyed by uid and name. An existing row keeps all its own fields
        // except content, which is copied from the argument; if there is no row, the whole
        // argument is inserted.
        val setting = database.settingDao().querySetting(roomSetting.uid, roomSetting.name)
        if (setting != null) {
            setting.content = roomSetting.content
            database.settingDao().replace(setting)
        }else {
            database.settingDao().insert(roomSetting)
        }
    }
}
