/*
 * Forwards feedback calls to the remote FeedbackRepositoryImpl. Each call casts the inherited
 * remote source and returns its Flowable unchanged.
 */
package app.feedback2

import app.base.RepositoryBase
import com.galvilio.norleRix.entity.QuestionSubmitReqModel
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.UploadLogResp
import com.galvilio.norleRix.entity.UploadPhoto2Resp
import io.reactivex.Flowable

class QuestionRepository(
    remoteDataSource: FeedbackRepositoryImpl,
    localDataSource: QuestionLocalDataSource
) : RepositoryBase(remoteDataSource, localDataSource) {

    fun submitFeedback(feedback: QuestionSubmitReqModel): Flowable<BaseResponse<CommonResp>> {
        return (remoteDataSource as FeedbackRepositoryImpl)
            .submitFeedback(feedback)
    }

    /**
     * Uploads the file at path through uploadFile2 and returns the upload log response.
     */
    fun fetchFile(path: String): Flowable<BaseResponse<UploadLogResp>> {
        return (remoteDataSource as FeedbackRepositoryImpl)
            .uploadFile2(path)
    }

    /**
     * Goes through uploadPhoto, so the result is a photo upload response.
     */
    fun downloadFile(path: String): Flowable<BaseResponse<UploadPhoto2Resp>> {
        return (remoteDataSource as FeedbackRepositoryImpl)
            .uploadPhoto(path)
    }
}
