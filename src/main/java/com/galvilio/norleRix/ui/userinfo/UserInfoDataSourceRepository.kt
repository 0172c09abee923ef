/*
 * Wraps the remote add-or-modify-user call. When the response code is "0", it copies the unit
 * fields from the request onto the returned user, writes the result through the local data source,
 * and stores the units in SpHelper. Photo upload goes straight to the remote source.
 */
package com.galvilio.norleRix.ui.userinfo

import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.AddUserResp
import com.galvilio.norleRix.entity.UploadPhotoResp
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.utils.LogUtil
import com.galvilio.norleRix.utils.SpHelper
import io.reactivex.Flowable

class UserInfoDataSourceRepository(remoteDataSource: UserInfoRemoteDataSource, localDataSource: UserInfoLocalDataSource) :
    BaseRepositoryBoth<UserInfoRemoteDataSource, UserInfoLocalDataSource>(remoteDataSource, localDataSource) {

    /**
     * The side effects run in doOnNext, so they happen only when the returned Flowable is
     * subscribed and emits. Responses with any other code pass through with no local writes.
     */
    fun addOrModifyUser(user: RoomUser): Flowable<BaseResponse<AddUserResp>> {
        LogUtil.log("添加用户：请求前", user.toString())
        return remoteDataSource.addOrModifyUser(user).doOnNext {
            if (it.code == "0") {
                // A non-empty suid means the user is being modified; an empty one means the user
                // is being added.
                if (user.suid.isNotEmpty()) {
                    //修改
                    it.data.users = user
                    it.data.users!!.weightUnit =user.weightUnit
                    it.data.users!!.heightUnit = user.heightUnit
                    it.data.users!!.weightLb =user.weightLb
                    it.data.users!!.weightSt =user.weightSt
                    it.data.users!!.heightInch =user.heightInch
                    LogUtil.log("修改用户后：",user.toString())
                    localDataSource.updateDb(false, it.data)
                } else {
                    //添加
                    it.data.users!!.weightUnit =user.weightUnit
                    it.data.users!!.heightUnit = user.heightUnit
                    it.data.users!!.weightLb =user.weightLb
                    it.data.users!!.weightSt =user.weightSt
                    it.data.users!!.heightInch =user.heightInch
                    LogUtil.log("添加用户后：",user.toString())
                    localDataSource.updateDb(true, it.data)
                }
                // The units are saved in both branches.
                SpHelper.setHeightUnit(user.heightUnit)
                SpHelper.setWeightUnit(user.weightUnit)
                SpHelper.setWeightLb(user.weightLb)
                SpHelper.setWeightSt(user.weightSt)
                SpHelper.setHeightInch(user.heightInch)
            }
        }
    }

    fun uploadPhoto(obKey: String,path:String): Flowable<BaseResponse<UploadPhotoResp>> =remoteDataSource.uploadPhoto(obKey,path)

}
