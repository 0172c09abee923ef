/*
 * Writes the result of an add-or-modify user call into both SpHelper preferences and the Room
 * database. It does not switch threads, so the preference and DAO writes run on whatever thread
 * calls updateDatabase.
 */
package app.di.viewmodel

import app.api.SchedulerProvider
import app.base.LocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.AddUserResp
import com.galvilio.norleRix.entity.room.RoomAccount
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.fromJson
import com.galvilio.norleRix.utils.toJson

class UserInfoLocalDataSource(
    private val dataBase: DataBase,
    private val schedulerProvider: SchedulerProvider
): LocalDataSource {




    /**
     * Account ids are touched only when isFirst is true, but the user record is stored on every
     * call. A null resp.users throws a NullPointerException at the !!, after any account update
     * has already been written.
     */
    fun updateDatabase(isFirst:Boolean,resp: AddUserResp){

        LogHelper.logInfo(UserInfoLocalDataSource::class.simpleName!!, "updateDb")
        // 第一次创建
        if (isFirst){
            SpHelper.setMainId(resp.msuid)
            SpHelper.setActiveId(resp.active_suid)
            LogHelper.logInfo("ac信息", SpHelper.getAccountJson())
            // The account is rebuilt from its stored JSON, so every field except the two ids keeps
            // its saved value. The same object then goes back to preferences and to the accounts
            // table, which keeps both copies in step.
            val acJson = SpHelper.getAccountJson()
            val tmpAc = acJson.fromJson<RoomAccount>()
            tmpAc.active_suid = resp.active_suid
            tmpAc.msuid = resp.msuid
            SpHelper.setAccount(tmpAc.toJson())
            dataBase.accountDao().updateAccount(tmpAc)
        }
        SpHelper.setUserJson(resp.users!!.toJson())

        dataBase.userReposDao().updateUser(resp.users!!)

    }



}
