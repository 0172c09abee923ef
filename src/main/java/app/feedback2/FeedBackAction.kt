package app.feedback2

import com.galvilio.norleRix.entity.QuestionSubmitReqModel

/** What FeedbackProcessorHolder runs: send the feedback, upload its log or one of its photos. */
sealed class FeedBackAction {
    object Init : FeedBackAction()
    data class Load(val request: QuestionSubmitReqModel) : FeedBackAction()
    data class UploadLog(val path: String) : FeedBackAction()
    data class UploadPhoto(val localPath: String) : FeedBackAction()
}
