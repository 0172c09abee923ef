/*
 * Saves a user through the remote source and, when the server answers with code "0", copies the
 * result into the local database and shared preferences. The local writes happen in doOnNext, so
 * they run for each emitted response, and only once something subscribes. Photo upload goes
 * straight to the remote source.
 */
package app.di.viewmodel

import app.base.RepositoryBase
import com.galvilio.norleRix.entity.AddUserResp
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.UploadPhoto2Resp
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import io.reactivex.Flowable

class UserRepository (
        private val remote: UserInfoRemoteDataSource,
        private val local: UserInfoLocalDataSource
): RepositoryBase(remote, local) {
    /**
     * A non-empty suid takes the modify path: the response's users is replaced by the request
     * user. Otherwise it takes the add path: the server's user is kept, but its unit and imperial
     * weight and height fields are overwritten with the request's values.
     */
    fun addOrModifyUser(user : RoomUser): Flowable<BaseResponse<AddUserResp>> {
            LogHelper.logInfo("添加用户：请求前",user.toString())
        return remote.saveUser( user)
                .doOnNext {
                    if (it.code == "0") {
                        if (user.suid.isNotEmpty()) {
                            (it.data as AddUserResp).users = user
                            (it.data as AddUserResp).users!!.weightUnit = user.weightUnit
                            (it.data as AddUserResp).users!!.heightUnit = user.heightUnit

                            (it.data as AddUserResp).users!!.weightLb = user.weightLb
                            (it.data as AddUserResp).users!!.weightSt = user.weightSt
                            (it.data as AddUserResp).users!!.heightInch = user.heightInch
                            LogHelper.logInfo("修改用户后：",user.toString())

                            // false marks a modification here; the add path below passes true.
                            local.updateDatabase(false,it.data as AddUserResp)
                        }
                        else {
                            (it.data as AddUserResp).users!!.weightUnit = user.weightUnit
                            (it.data as AddUserResp).users!!.heightUnit = user.heightUnit

                            (it.data as AddUserResp).users!!.weightLb = user.weightLb
                            (it.data as AddUserResp).users!!.weightSt = user.weightSt
                            (it.data as AddUserResp).users!!.heightInch = user.heightInch
                            LogHelper.logInfo("添加用户后：",user.toString())

                            local.updateDatabase(true, it.data as AddUserResp)
                        }

                        // Preferences are updated only on code "0", after the database write, and
                        // always from the request user.
                        SpHelper.apply {
                            setHeightUnit(user.heightUnit)
                            setWeightUnit(user.weightUnit)
                            setWeightLb(user.weightLb)
                            setWeightSt(user.weightSt)
                            setHeightInch(user.heightInch)
                        }
                    }
                }

    }

    /**
     * Returns the remote call without any local side effects.
     */
    fun uploadPhotoFile(path: String): Flowable<BaseResponse<UploadPhoto2Resp>> {
        return remote.uploadPhoto(path)
    }
}
