/*
 * Screen for binding an account: it requests a verification code for an account, which may be an
 * email address or not, and checks the code the user types before moving on to password entry.
 * onCreate reads the account and type from the intent, and initView wires the buttons. The send
 * button calls sendVerifyCode(0), which on success starts a 60-second countdown that blocks
 * resending. The "not received" link calls sendVerifyCode(1), which opens ActiveSendCodeActivity
 * instead. Next stays disabled until at least four characters are typed, then calls verifyCode,
 * which opens AccountInputPswActivity.
 */
package com.galvilio.norleRix.ui.bindaccount

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.di2.RemoteDataSource
import app.di2.Repository
import app.theme.ThemeManager
import com.blankj.utilcode.util.SizeUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.VerifyCodeReqModel
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.JsonModel
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.ViewHelper
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_verification_code.*

class BindAccountVerifyCodeActivity : BaseEasyActivity() {
    // Null until the first successful send. It holds the latest timer so onDestroy can cancel it.
    private var countDownTimer: CountDownTimer? = null
    // Set from the "account" extra in onCreate, then sent in every request and forwarded to the
    // next screens.
    private var account: String = ""
    // Defaults to true when the extra is absent. It decides whether the "not received" link
    // appears after a send, and it is passed on to both follow-up screens.
    private var isEmailType = true

    // Must be set before any send or verify call, since both read repository.remoteDataSource;
    // touching a lateinit property before then throws.
    @Inject
    lateinit var repository: Repository

    private fun startCountdown() {
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division on Long, so millisUntilFinished 45500 gives 60 - 14500/1000 =
                // 60 - 14 = 46 seconds shown.
                val remainingSec = 60 - (60000 - millisUntilFinished) / 1000
                bt_send_verify_code.text = "$remainingSec(s)"

            }

            // Restores the label, the enabled state and the theme colour that startCountdown
            // changed.
            override fun onFinish() {
                LogHelper.logInfo(logTag, "onFinish ")
                bt_send_verify_code.text = StringResUtils.getStringWithFallback("get_verification_code",baseContext, R.string.get_verification_code)
                bt_send_verify_code.isEnabled = true
                bt_send_verify_code.setTextColor(baseContext.resources.getColor(R.color.color_theme_BF7A3E))
            }
        }
        // Disabled before the timer starts, so the user cannot send again while the countdown
        // runs.
        bt_send_verify_code.isEnabled = false
        bt_send_verify_code.setTextColor(baseContext.resources.getColor(R.color.color_gray_c8c7cc))
        // The property was assigned just above, so the non-null assertion holds here.
        countDownTimer!!.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_verification_code
    }

    /** 发送验证码 */
    fun sendVerifyCode(mode: Int) {
        // Sends the account with an empty code. Mode 0 comes from the send button and mode 1 from
        // the "not received" link.
        launchRequest({
            val reqModel = VerifyCodeReqModel(account, "", 1, mode)
            val reqJson = JsonModel.toJson3(reqModel)
            // Throws a ClassCastException if remoteDataSource is not a RemoteDataSource.
            val service = (repository.remoteDataSource as RemoteDataSource).serviceManager.loginService
            val body = InputValidator.createJsonRequestBody(reqJson)
            service.sendSmsCode(body)
        }, {
            // Any mode other than 0 or 1 ignores the response.
            if (mode == 0) {
                ToastUtil.showToast(StringResUtils.getStringWithFallback("verification_code_sended",this, R.string.verification_code_sended))
                if (isEmailType) {
                    tv_un_receive_verify.visibility = View.VISIBLE
                }
                startCountdown()
            } else if (mode == 1) {
                // The send_email and email_code values from the response are forwarded to
                // ActiveSendCodeActivity as extras.
                val sendEmail = it.send_email
                val email_code = it.email_code
                val i = Intent(this, ActiveSendCodeActivity::class.java)
                i.putExtra("sendemail", sendEmail)
                i.putExtra("account", account)
                i.putExtra("verifycode", email_code)
                i.putExtra("isEmailType", isEmailType)
                i.putExtra("JUMP_FROM_ACTIVITY", "JUMP_FROM_BIND_ACCOUNT")
                ActiveSendCodeActivity.start(this, i)
            }
        })
    }

    fun verifyCode(code: String, mode: Int) {
        launchRequest({
            val reqModel = VerifyCodeReqModel(account, code, 1, mode)
            val reqJson = JsonModel.toJson3(reqModel)
            val service = (repository.remoteDataSource as RemoteDataSource).serviceManager.loginService
            val body = InputValidator.createJsonRequestBody(reqJson)
            service.verifySmsCode(body)
        }, {
            // On success the password screen opens with isNeedInputPswAgain set to true. This
            // activity is not finished.
            val i = Intent(this, AccountInputPswActivity::class.java)
            i.putExtra("isNeedInputPswAgain", true)
            i.putExtra("JUMP_FROM_ACTIVITY", "JUMP_FROM_BIND_ACCOUNT")
            i.putExtra("isEmailType", isEmailType)
            i.putExtra("account", account)
            AccountInputPswActivity.start(this, i)
        })
    }

    fun initView() {
        val isZH = SpHelper.isSimplifiedChinese()
        // Chooses between the bind_account and bind_email_key strings based on
        // SpHelper.isSimplifiedChinese().
        toolbar_title.text = if (isZH) StringResUtils.getStringWithFallback("bind_account", this, R.string.bind_account) else StringResUtils.getStringWithFallback("bind_email_key", this, R.string.bind_email_key)
        back.setOnClickListener { finish() }
        tv_input_verify_code_tips.text = StringResUtils.getStringWithFallback("please_input_the_verification_code_within_15_minutes",this, R.string.please_input_the_verification_code_within_15_minutes)
        tv_un_receive_verify.text = StringResUtils.getStringWithFallback("verification_code_not_received",this, R.string.verification_code_not_received)
        bt_send_verify_code.text = StringResUtils.getStringWithFallback("get_verification_code",this, R.string.get_verification_code)
        tv_verify_code_title.text = StringResUtils.getStringWithFallback("verification_code",this, R.string.verification_code)
        et_verify.hint = StringResUtils.getStringWithFallback("verification_code",this, R.string.verification_code)

        bt_next.text = StringResUtils.getStringWithFallback("next",this, R.string.next)
        // Sends the trimmed input with mode 0.
        bt_next.setOnClickListener { verifyCode(et_verify.text.toString().trim(), 0) }
        bt_send_verify_code.setOnClickListener { sendVerifyCode(0) }
        tv_un_receive_verify.setOnClickListener { sendVerifyCode(1) }

        et_verify.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Counts length after trimming, so " 12 3" becomes "12 3" (length 4) and enables
                // Next, while "123 " does not.
                ViewHelper.setViewEnabledWithAlpha(bt_next, et_verify.text.toString().trim().length >= 4)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Next starts disabled until the watcher sees enough characters.
        ViewHelper.setViewEnabledWithAlpha(bt_next, false)
        bt_next.background = ViewHelper.createRoundedDrawable(ThemeManager.getThemeColor(), SizeUtils.dp2px(12f))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarColor(this, R.color.color_theme_BF7A3E, false)
        // Extras are read before initView, so account and isEmailType are set before any button
        // can be clicked.
        isEmailType = intent.getBooleanExtra("isEmailType", true)
        account = getExtraString("account")
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks so they do not update the button after the activity is destroyed.
        countDownTimer?.cancel()
    }

    companion object {
        /**
         * Starts the given intent as is. Callers must target this class and supply the "account"
         * and "isEmailType" extras.
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }
}
