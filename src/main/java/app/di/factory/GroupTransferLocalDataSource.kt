/*
 * Logs each call, then returns the DAO's member query for the group directly, with no scheduler
 * applied here.
 */
package app.di.factory

import app.base.LocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.utils.LogHelper
import io.reactivex.Flowable

class GroupTransferLocalDataSource(val db: DataBase) : LocalDataSource {

    fun queryGroupMembers(groupId: String): Flowable<*> {
        LogHelper.logInfo("GroupTransferLocalDataSource","queryGroupMember")
        return db.userReposDao().queryGroupMember(groupId)
    }
}
