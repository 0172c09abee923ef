package com.galvilio.norleRix.entity

/**
 * A feedback message as FeedbackNewActivity sends it (UserService.sendFeedback): the text, the
 * address to answer to, the uploaded photos' URLs as a JSON list and the uploaded log's URL.
 */
data class QuestionSubmitReqModel(
    val content: String,
    val email: String,
    val images: String = "[]",
    val log_url: String = ""
)
