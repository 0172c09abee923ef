package app.feedback2

import app.base.RepositoryBase
import com.galvilio.norleRix.entity.QuestionSubmitReqModel
import io.reactivex.Flowable

class QuestionRepository(
    remoteDataSource: FeedbackRepositoryImpl,
    localDataSource: QuestionLocalDataSource
) : RepositoryBase(remoteDataSource, localDataSource) {

    /**
     * The cast holds because the constructor only accepts a FeedbackRepositoryImpl as the remote
     * source.
     */
    fun submitFeedback(feedback: QuestionSubmitReqModel): Flowable<*> {
        return (remoteDataSource as FeedbackRepositoryImpl)
            .submitFeedback(feedback)
    }

    /**
     * Delegates to uploadFile2 on the remote source; nothing is cached locally.
     */
    fun fetchFile(path: String): Flowable<*> {
        return (remoteDataSource as FeedbackRepositoryImpl)
            .uploadFile2(path)
    }

    fun downloadFile(path: String): Flowable<*> {
        return (remoteDataSource as FeedbackRepositoryImpl)
            .uploadPhoto(path)
    }
}
