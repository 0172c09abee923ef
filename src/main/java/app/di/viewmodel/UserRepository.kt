package app.di.viewmodel

import app.base.RepositoryBase
import com.galvilio.norleRix.entity.AddUserResp
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import io.reactivex.Flowable

class UserRepository (
        private val remoteDataSource: UserInfoRemoteDataSource,
        private val localDataSource: UserInfoLocalDataSource
): RepositoryBase(remoteDataSource, localDataSource) {
    /**
     * Side effects run in doOnNext, before the response reaches subscribers, and only for code
     * "0"; other responses pass through unchanged.
     */
    fun addOrModifyUser(user : RoomUser): Flowable<BaseResponse> {
            LogHelper.logInfo("添加用户：请求前",user.toString())
        return remoteDataSource.saveUser( user)
                .doOnNext {
                    if (it.code == "0") {
                        // A non-empty suid marks an edit: the submitted user replaces the returned
                        // users. An empty suid keeps the returned users, copying the unit fields
                        // onto them.
                        if (user.suid.isNotEmpty()) {
                            (it.data as AddUserResp).users = user
                            (it.data as AddUserResp).users!!.weightUnit = user.weightUnit
                            (it.data as AddUserResp).users!!.heightUnit = user.heightUnit

                            (it.data as AddUserResp).users!!.weightLb = user.weightLb
                            (it.data as AddUserResp).users!!.weightSt = user.weightSt
                            (it.data as AddUserResp).users!!.heightInch = user.heightInch
                            LogHelper.logInfo("修改用户后：",user.toString())

                            localDataSource.updateDatabase(false,it.data as AddUserResp)
                        }
                        else {
                            (it.data as AddUserResp).users!!.weightUnit = user.weightUnit
                            (it.data as AddUserResp).users!!.heightUnit = user.heightUnit

                            (it.data as AddUserResp).users!!.weightLb = user.weightLb
                            (it.data as AddUserResp).users!!.weightSt = user.weightSt
                            (it.data as AddUserResp).users!!.heightInch = user.heightInch
                            LogHelper.logInfo("添加用户后：",user.toString())

                            localDataSource.updateDatabase(true, it.data as AddUserResp)
                        }

                        // Every successful save, add or edit, overwrites the stored unit
                        // preferences with the submitted user's values.
                        SpHelper.apply {
                            heightUnit = user.heightUnit
                            weightUnit = user.weightUnit
                            weightLb = user.weightLb
                            weightSt = user.weightSt
                            heightInch = user.heightInch
                        }
                    }
                }

    }

    /**
     * Unlike addOrModifyUser, this writes nothing locally.
     */
    fun uploadPhotoFile(path: String): Flowable<BaseResponse> {
        return remoteDataSource.uploadPhoto(path)
    }
}
