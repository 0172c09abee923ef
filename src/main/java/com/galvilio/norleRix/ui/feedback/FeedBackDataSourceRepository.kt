/*
 * Gives the feedback processor its three network calls by forwarding each one to the remote data
 * source held by BaseRepositoryBoth. The local data source is handed to the base class but none of
 * these methods uses it.
 */
package com.galvilio.norleRix.ui.feedback

import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.QuestionSubmitReqModel
import com.galvilio.norleRix.entity.UploadLogResp
import com.galvilio.norleRix.entity.UploadPhotoResp
import io.reactivex.Flowable

class FeedBackDataSourceRepository(
    remoteDataSource: FeedBackRemoteDataSource,
    localDataSource: FeedBackLocalDataSource
) : BaseRepositoryBoth<FeedBackRemoteDataSource, FeedBackLocalDataSource>(
    remoteDataSource,
    localDataSource
) {

    fun feedback(feedback: QuestionSubmitReqModel): Flowable<BaseResponse<CommonResp>> =
        remoteDataSource.feedback(feedback)


    /**
     * The arguments are passed through unchanged. The caller subscribes to the returned Flowable
     * on the io scheduler.
     */
    fun uploadPhoto(index: Int, obKey: String, path: String): Flowable<BaseResponse<UploadPhotoResp>> {
        return remoteDataSource.uploadPhoto(index, obKey, path)
    }

    fun uploadFile(path: String): Flowable<BaseResponse<UploadLogResp>> {
        return remoteDataSource.uploadFile(path)
    }
}
