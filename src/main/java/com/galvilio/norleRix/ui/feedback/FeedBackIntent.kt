/*
 * Lists the actions the feedback screen can send: start, submit a question, upload a photo into an
 * indexed slot, or upload a log file.
 */
package com.galvilio.norleRix.ui.feedback

import com.github.dalnebex.mvi.base.intent.IIntent
import com.galvilio.norleRix.entity.QuestionSubmitReqModel

/**
 * 反馈问题的意图
 */
sealed class FeedBackIntent : IIntent {
    object InitialIntent : FeedBackIntent()

    // 提交问题数据
    data class SubmitClicksIntent(val req: QuestionSubmitReqModel)  : FeedBackIntent()

    // 上传图片
    data class UploadPhoto(val index: Int, val obKey: String ,val path: String) : FeedBackIntent()

    data class UploadLogFile(val path: String) : FeedBackIntent()
}
