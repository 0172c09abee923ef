/*
 * Runs the password-reset screen, which collects an email, a verification code and two password
 * fields. The get-code and submit clicks are mapped to intents, pushed into two PublishSubjects
 * and merged behind an initial InitIntent. The merged stream is passed to mViewModel.r, and each
 * value from mViewModel.t() is drawn by render. A successful code request stores the returned
 * verify_token, and every later reset intent carries it. Requesting a code with a valid email also
 * starts a 60-second countdown that disables the get-code text until the countdown ends.
 */
package com.galvilio.norleRix.ui.forget

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.ContentLoadingProgressBar
import app.inject2.ResetPswIntent
import app.inject2.ResetPswViewState
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.feedback.FeedbackNewActivity
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.RegexUtils
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.UiUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.uber.autodispose.AutoDispose
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ResetPswActivity : BaseActivity<ResetPswIntent, ResetPswViewState>() {

    companion object {

    }

    /**
     * Must be assigned before onCreate calls binds, which reads it; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: ResetPswViewModel
    /**
     * Kept in a field so that onDestroy can cancel it; a running timer would otherwise keep
     * calling onTick and onFinish.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * The click streams subscribe into these subjects, which lets intents() merge them. They emit
     * only after binds has wired the clicks.
     */
    private val verCodeClicksSubject = PublishSubject.create<ResetPswIntent.VerCodeClicksIntent>()
    private val resetClicksSubject = PublishSubject.create<ResetPswIntent.ResetClicksIntent>()

    override fun A(): Int = R.layout.activity_reset_password

    /**
     * Starts empty and is replaced by each GetVerCodeSuccess state; a reset submitted before that
     * carries the initial value.
     */
    private var verifyToken: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    private fun binds() {

        // Both strings are loaded once here. The get-code label is the two joined, and onFinish
        // rebuilds the same text when the countdown ends.
        val getVerification = StringResUtils.getStringWithFallback("get_verification_code", this, R.string.get_verification_code)
        val str_verCode = StringResUtils.getStringWithFallback("verification_code", this, R.string.verification_code)

        val edtEmail = findViewById<AppCompatEditText>(R.id.edt_forget_psw_email)
        val edtPsw = findViewById<AppCompatEditText>(R.id.edt_psw)
        val edtPswConfirm = findViewById<AppCompatEditText>(R.id.edt_psw_confirm)
        val edtVerCode = findViewById<AppCompatEditText>(R.id.edt_verification_code)
        val txtVerCodeTime = findViewById<AppCompatTextView>(R.id.ver_code_time)
        val txtSubmit = findViewById<AppCompatButton>(R.id.modify_psw_submit)
        val txtNotGetCode = findViewById<AppCompatTextView>(R.id.not_receive_code)
        val getVerCode = findViewById<AppCompatTextView>(R.id.getVerCode)

        edtEmail.hint = StringResUtils.getStringWithFallback("email", this, R.string.email)
        edtPsw.hint = StringResUtils.getStringWithFallback("tips_psw_input", this, R.string.tips_psw_input)
        edtPswConfirm.hint = StringResUtils.getStringWithFallback("psw_confirm", this, R.string.psw_confirm)
        txtVerCodeTime.text = StringResUtils.getStringWithFallback("enter_code_fifty_min", this, R.string.enter_code_fifty_min)
        txtSubmit.text = StringResUtils.getStringWithFallback("confirm", this, R.string.confirm)
        txtNotGetCode.text = StringResUtils.getStringWithFallback("not_receive_code", this, R.string.not_receive_code)

        edtVerCode.hint = str_verCode
        getVerCode.text = "$getVerification$str_verCode"

        // An intent is emitted on every click, even when the email is empty or invalid.
        // doAfterNext calls requestVerificationCode only after the intent has gone into
        // verCodeClicksSubject. Only that method checks the email before starting the countdown.
        getVerCode.clicks()
            .map { ResetPswIntent.VerCodeClicksIntent(findViewById<AppCompatEditText>(R.id.edt_forget_psw_email).editableText.toString().trim()) }
            .doAfterNext { requestVerificationCode() }
            .`as`(AutoDispose.autoDisposable(v()))
            .subscribe(verCodeClicksSubject)

        txtNotGetCode.setOnClickListener {
            FeedbackNewActivity.start(this)
        }

        // All four fields are read and trimmed at click time, together with the current
        // verifyToken. Nothing is validated here, so empty or mismatched passwords are sent as
        // typed.
        txtSubmit.clicks()
            .map {
                ResetPswIntent.ResetClicksIntent(
                    findViewById<AppCompatEditText>(R.id.edt_forget_psw_email).text.toString().trim(),
                    findViewById<AppCompatEditText>(R.id.edt_verification_code).text.toString().trim(),
                    findViewById<AppCompatEditText>(R.id.edt_psw).text.toString().trim(),
                    findViewById<AppCompatEditText>(R.id.edt_psw_confirm).text.toString().trim(),
                    verifyToken
                )
            }.`as`(AutoDispose.autoDisposable(v()))
            .subscribe(resetClicksSubject)

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        findViewById<QMUIAlphaTextView>(R.id.toolbar_title).text = StringResUtils.getStringWithFallback("forget_psw", this, R.string.forget_psw)


        mViewModel.t().`as`(AutoDispose.autoDisposable(v()))
            .subscribe {
                render(it)
            }

        mViewModel.r(intents())


    }


    /**
     * InitIntent is always emitted first, ahead of any click. The merged stream completes only
     * when both subjects complete.
     */
    override fun intents(): Observable<ResetPswIntent> {

        return Observable.mergeArray(
            verCodeClicksSubject,
            resetClicksSubject
        )
            .startWith(ResetPswIntent.InitIntent)
    }

    override fun render(state: ResetPswViewState) {

        // Only the two one-off events trigger anything here; any other uiEvent, or none, falls
        // through. The loading and error handling below still runs for every state.
        when (val uiEvent = state.uiEvent) {
            is ResetPswViewState.UiEvent.GetVerCodeSuccess -> {
                LogHelper.logInfo(x(), "render GetVerCodeSuccess")
                // Stored for the next ResetClicksIntent; a later code request overwrites it.
                verifyToken = uiEvent.resp.verify_token
                ToastUtil.showShortToast(StringResUtils.getStringWithFallback("verification_code_sended", this, R.string.verification_code_sended))
                LogHelper.logInfo(x(), "获取验证码成功")
            }

            is ResetPswViewState.UiEvent.ResetSuccess -> {
                LogHelper.logInfo(x(), "render ResetSuccess")

                ToastUtil.showShortToast(StringResUtils.getStringWithFallback("modify_success", this, R.string.modify_success))
                finish()
            }

            else -> {}
        }

        // setNotTouchable or clearNotTouchable runs as a side effect of choosing the visibility,
        // once for each rendered state.
        findViewById<ContentLoadingProgressBar>(R.id.progress_bar).visibility =
            if (state.isLoading) {
                UiUtils.setNotTouchable(window)
                View.VISIBLE
            } else {
                UiUtils.clearNotTouchable(window)
                View.GONE
            }

        // Errors are shown each time a state carrying them is rendered, so a state delivered again
        // with the same errors shows them again.
        state.errors?.let { NetworkErrorHelper.showNetworkError(this, it) }

    }


    private fun requestVerificationCode() {
        // This early return and the isEmail check below both leave the get-code text clickable and
        // start no timer.
        if (findViewById<AppCompatEditText>(R.id.edt_forget_psw_email).editableText.toString().isEmpty()) {
            return
        }
        val email = findViewById<AppCompatEditText>(R.id.edt_forget_psw_email).editableText
        if (!RegexUtils.isEmail(email)) {
            return
        }
        val getVerCode = findViewById<AppCompatTextView>(R.id.getVerCode)
        // The text is dimmed and made unclickable for the whole countdown; onFinish restores alpha
        // 1.0 and clickability.
        getVerCode.isClickable = false
        getVerCode.alpha = 0.5f
        // Runs 60 000 ms in total and ticks every 1000 ms.
        countDownTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {

            override fun onTick(l: Long) {
                // Converts the remaining milliseconds to the seconds shown. With l = 45 000 the
                // result is 60 - 15 000/1000 = 45. With l = 59 990 it is 60 - 10/1000 = 60,
                // because Long division truncates.
                val secondsUntilFinished = 60 - (60 * 1000 - l) / 1000
                findViewById<AppCompatTextView>(R.id.getVerCode).text = "$secondsUntilFinished(s)"
            }

            override fun onFinish() {
                LogHelper.logInfo(x(), "onFinish ")
                findViewById<AppCompatTextView>(R.id.getVerCode).text = StringResUtils.getStringWithFallback("get_verification_code", baseContext, R.string.get_verification_code) +
                    StringResUtils.getStringWithFallback("verification_code", baseContext, R.string.verification_code)
                findViewById<AppCompatTextView>(R.id.getVerCode).isClickable = true
                findViewById<AppCompatTextView>(R.id.getVerCode).alpha = 1.0f
            }
        }

        // countDownTimer was assigned just above, so the !! cannot throw here.
        countDownTimer!!.start()

    }

}
