/*
 * Saves the result of adding or modifying a user. For an add, it stores the main and active ids,
 * parses the saved account JSON, sets the same ids on it, and writes it back to SpHelper and the
 * account table. In both cases the user is saved as JSON and updated in the user table.
 */
package com.galvilio.norleRix.ui.userinfo

import com.github.dalnebex.mvi.base.repository.ILocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.AddUserResp
import com.galvilio.norleRix.entity.room.RoomAccount
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.utils.GsonUtils
import com.galvilio.norleRix.utils.LogUtil
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson

class UserInfoLocalDataSource(
        private val dataBase: DataBase,
        private val schedulerProvider: SchedulerProvider
) : ILocalDataSource {

    fun updateDb(isAdd: Boolean, resp: AddUserResp) {
        LogUtil.log(this::class.simpleName!!, "updateDb")
        if (isAdd) {
            SpHelper.putMainSuid(resp.msuid)
            SpHelper.putActiveId(resp.active_suid)
            LogUtil.log("ac信息", SpHelper.account)
            val account = GsonUtils.getINSTANCE().fromJson(SpHelper.account, RoomAccount::class.java)
            account.apply {
                active_suid = resp.active_suid
                msuid = resp.msuid
            }
            // The SpHelper copy and the database row are written together so the two stay in step.
            SpHelper.putAccount(account.toJson())
            dataBase.accountDao().updateAccount(account)
        }
        SpHelper.putUser(resp.users.toJson())
        // The !! throws if the response carries no user.
        dataBase.userReposDao().updateUser(resp.users!!)
    }

}
