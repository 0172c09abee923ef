/*
 * Turns feedback forms, log files and photos into userService requests. Each request comes back as
 * a Flowable that is subscribed on the io scheduler and observed on the ui scheduler. The class
 * keeps no state, so the three methods do not depend on each other. Only the photo result is
 * changed before it is delivered.
 */
package app.feedback2

import app.api.SchedulerProvider
import app.base.RemoteDataSource
import app.network2.ServiceManager
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.QuestionSubmitReqModel
import com.galvilio.norleRix.entity.UploadLogResp
import com.galvilio.norleRix.entity.UploadPhoto2Resp
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.JsonModel
import com.galvilio.norleRix.utils.LogHelper
import io.reactivex.Flowable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class FeedbackRepositoryImpl(
        private val serviceManager: ServiceManager,
        private val schedulers: SchedulerProvider
) : RemoteDataSource {

    /**
     * The model is converted with JsonModel.toJson3 and then wrapped by createJsonRequestBody
     * before it is sent.
     */
    fun submitFeedback(feedback: QuestionSubmitReqModel): Flowable<BaseResponse<CommonResp>> {
        return serviceManager.userService
                .sendFeedback(InputValidator.instance.createJsonRequestBody(JsonModel.toJson3(feedback)))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
    }

    /**
     * 上傳 log 檔案
     */
    fun uploadFile2(path:String): Flowable<BaseResponse<UploadLogResp>> {
        val file = File(path)
        // The existence check only feeds this log line; a missing path is not rejected here.
        LogHelper.logInfo("uploadFile()","file is exit:${file.exists()} part$path")
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // The part is named files and carries the file's own name, not the full path.
        val body = MultipartBody.Part.createFormData("files", file.name, requestFile)
        return  serviceManager.userService.uploadLog(body)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
    }

    fun uploadPhoto(localPath: String): Flowable<BaseResponse<UploadPhoto2Resp>> {
        val file = File(localPath)
        LogHelper.logInfo("FeedBackRemoteDataSource", "uploadPhoto2 ${file.exists()}$localPath")
        val photoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // Unlike the log upload, this builds a whole form so that a fixed type field travels with
        // the file.
        val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("files", file.name, photoRequestBody)
                .addFormDataPart("type", "0")
                .build()
        // The map writes localPath into the response data, so a subscriber can tell which local
        // photo a server result belongs to.
        return serviceManager.userService.uploadPhoto(requestBody)
                .map { jsonResponse ->
                    (jsonResponse.data as UploadPhoto2Resp).local_path = localPath
                    jsonResponse
                }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
    }

}
