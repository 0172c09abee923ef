package app.feedback2

import com.galvilio.norleRix.entity.QuestionSubmitReqModel

/** What FeedbackNewActivity asks for: send the feedback, upload a log file or a photo (by path). */
sealed class FeedBackIntent {
    object Init : FeedBackIntent()
    data class Submit(val data: QuestionSubmitReqModel) : FeedBackIntent()
    data class UploadLog(val data: String) : FeedBackIntent()
    data class UploadPhoto(val data: String) : FeedBackIntent()
}
