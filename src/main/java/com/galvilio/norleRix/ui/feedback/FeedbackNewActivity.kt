package com.galvilio.norleRix.ui.feedback

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.feedback2.FeedBackIntent
import app.feedback2.FeedbackViewState
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.QuestionSubmitReqModel
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.UiUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Sends feedback (FeedbackModule): the problem in the user's words and the address to answer to
 * (the account's email to start with).
 * Reached from the settings list, the register and reset-password screens and the device-bind help popup.
 */
class FeedbackNewActivity : BaseActivity<FeedBackIntent, FeedbackViewState>() {

    lateinit var mViewModel: FeedBackViewModel

    private val submitSubject = PublishSubject.create<FeedBackIntent.Submit>()

    override fun A(): Int = R.layout.activity_feedback_new

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = StringResUtils.getStringWithFallback("feedback", this, R.string.feedback)
        findViewById<EditText>(R.id.et_feedback_email).setText(SpHelper.getEmail())
        findViewById<View>(R.id.tv_feedback_submit).setOnClickListener { submit() }
        mViewModel.t().`as`(AutoDispose.autoDisposable<FeedbackViewState>(v())).subscribe(::render)
        mViewModel.r(intents())
    }

    private fun submit() {
        val content = findViewById<EditText>(R.id.et_feedback_content).text.toString().trim()
        if (content.isEmpty()) {
            ToastUtil.showShortToast(StringResUtils.getStringWithFallback("feedback_content_hint", this, R.string.feedback_content_hint))
            return
        }
        val email = findViewById<EditText>(R.id.et_feedback_email).text.toString().trim()
        submitSubject.onNext(FeedBackIntent.Submit(QuestionSubmitReqModel(content, email)))
    }

    override fun intents(): Observable<FeedBackIntent> =
        Observable.mergeArray<FeedBackIntent>(submitSubject).startWith(FeedBackIntent.Init)

    override fun render(state: FeedbackViewState) {
        findViewById<View>(R.id.feedbackPb).visibility = if (state.isLoading) {
            UiUtils.setNotTouchable(window)
            View.VISIBLE
        } else {
            UiUtils.clearNotTouchable(window)
            View.GONE
        }
        if (state.uiEvent is FeedbackViewState.UiEvent.SubmitSuccess) {
            ToastUtil.showShortToast(StringResUtils.getStringWithFallback("feedback_success", this, R.string.feedback_success))
            finish()
        }
        state.errors?.let { NetworkErrorHelper.showNetworkError(this, it) }
    }

    companion object {
        fun start(activity: FragmentActivity) = activity.startActivity(Intent(activity, FeedbackNewActivity::class.java))
    }
}
