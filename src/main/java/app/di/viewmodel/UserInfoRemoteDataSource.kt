/*
 * Network side of the user-info flow, built on the userService calls from ServiceManager. saveUser
 * sends a user's profile fields as a JSON body to either the add or the modify endpoint.
 * uploadPhoto sends a local image file as multipart form data. Both run their requests on the io
 * scheduler. Only uploadPhoto also moves its results to the ui scheduler, so saveUser's callers
 * decide where they observe.
 */
package app.di.viewmodel

import app.api.SchedulerProvider
import app.base.RemoteDataSource
import app.network2.ServiceManager
import com.galvilio.norleRix.entity.AddOrModifyUserReqModel
import com.galvilio.norleRix.entity.AddUserResp
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.UploadPhoto2Resp
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.utils.InputValidator.createJsonRequestBody
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.toJson
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import io.reactivex.Flowable
import java.io.File

class UserInfoRemoteDataSource(
    private val serviceManager: ServiceManager,
    private val schedulers: SchedulerProvider
) : RemoteDataSource{


    fun saveUser(user:RoomUser): Flowable<BaseResponse<AddUserResp>> {
        val json = AddOrModifyUserReqModel(
                user.suid,
                user.nickname,
                user.sex,
                user.birthday,
                user.height,
                user.weight,
                user.people_type,
                user.photo
        ).toJson()

        // The endpoint depends only on suid. A suid of "42" goes to modifySubUser, and an empty
        // suid goes to addSubUser. Both calls receive the same JSON body.
        return if (user.suid.isNotEmpty()){

            serviceManager.userService.modifySubUser(createJsonRequestBody(json)).subscribeOn(schedulers.io())
        }else{
            serviceManager.userService.addSubUser(createJsonRequestBody(json)).subscribeOn(schedulers.io())

        }
    }


    /**
     * 上传照片
     */
     fun uploadPhoto(localPath: String): Flowable<BaseResponse<UploadPhoto2Resp>> {
        val f =  File(localPath)

        // The log records whether the file exists, but the request is built either way.
        LogHelper.logInfo("UserInfoDataSourceRepository", "uploadPhoto2" + f.exists() + localPath)
        //构建body
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), f)
        // The form has two parts: "files", which carries the file under its own name, and a plain
        // "type" field set to "0".
        val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("files", f.name, requestFile)
                .addFormDataPart("type", "0")
                .build()
        //发送请求获取返回数据
        return serviceManager.userService.uploadPhoto(body)
                .map {
                    // The safe cast means that when data is null or of another type, nothing is
                    // set and the response passes through unchanged. Otherwise the response object
                    // is changed in place so that downstream code receives the server data
                    // together with the path the file was read from.
                    val uploadPhotoResp = it.data as? UploadPhoto2Resp
                    uploadPhotoResp?.local_path = localPath
                    it
                }.subscribeOn(schedulers.io()).observeOn(schedulers.ui())
    }


}
