package app.feedback2

import F4.B_2
import F4.x_2
import F4.y_2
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
import java.io.File

class FeedbackRepositoryImpl(
        private val serviceManager: ServiceManager,
        private val schedulers: SchedulerProvider
) : RemoteDataSource {

    /**
     * The model is serialized with JsonModel.toJson3. Work runs on the io scheduler and results
     * arrive on the ui scheduler.
     */
    fun submitFeedback(feedback: QuestionSubmitReqModel): Flowable<BaseResponse<CommonResp>> {
        return serviceManager.userService
                .submitFeedback(InputValidator.instance.createJsonRequestBody(JsonModel.toJson3(feedback)))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
    }

    /**
     * 上傳 log 檔案
     */
    fun uploadFile2(path:String): Flowable<BaseResponse<UploadLogResp>> {
        val file = File(path)
        // Existence is only logged. A missing path is still sent on.
        LogHelper.logInfo("uploadFile()","file is exit:${file.exists()} part$path")
        val requestFile = B_2.a.a(x_2.g.b("multipart/form-data"), file)
        // The part is named "files" and carries the file's own name.
        val body = y_2.c_2.c.c("files", file.name, requestFile)
        return  serviceManager.userService.uploadFile(body)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
    }

    fun uploadPhoto(localPath: String): Flowable<BaseResponse<UploadPhoto2Resp>> {
        val file = File(localPath)
        LogHelper.logInfo("FeedBackRemoteDataSource", "uploadPhoto2 ${file.exists()}$localPath")
        val photoRequestBody = B_2.a.a(x_2.g.b("multipart/form-data"), file)
        // Multipart form with the file under "files" and a fixed "type" field of "0".
        val requestBody = y_2.a_2()
                .f(y_2.k)
                .b("files", file.name, photoRequestBody)
                .a("type", "0")
                .e()
        return serviceManager.userService.uploadPhoto2(requestBody)
                .map { jsonResponse ->
                    (jsonResponse.data as UploadPhoto2Resp).local_path = localPath
                    jsonResponse
                }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
    }

}
