/*
 * Actions fed into the feedback processor: an initial signal, a question submit, a photo upload
 * keyed by index and obKey, and a file upload by path.
 */
package com.galvilio.norleRix.ui.feedback

import com.github.dalnebex.mvi.base.action.IAction
import com.galvilio.norleRix.entity.QuestionSubmitReqModel

sealed class FeedBackAction : IAction {
    object InitialAction : FeedBackAction()

    data class SubmitAction(val req: QuestionSubmitReqModel) : FeedBackAction()

    data class UploadPhotoAction(val index: Int, val obKey: String, val path: String) : FeedBackAction()

    data class UploadFileAction(val path: String): FeedBackAction()

}
