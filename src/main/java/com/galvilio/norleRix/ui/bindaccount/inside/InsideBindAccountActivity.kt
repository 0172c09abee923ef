/*
 * Drives a single screen where the user enters an email address or phone number, requests a
 * verification code, checks it with the server and then either moves on to a password screen or
 * submits the account change directly. The integer ACCOUNT_TYPE extra, read in onCreate, picks the
 * title, whether email or phone input is used, whether the email/phone toggle works, and which
 * branch verifyCodeAndNavigate takes once a code is accepted. Three network calls run through
 * launchRequest: requestVerifyCode sends a code, verifyCodeAndNavigate checks it, and
 * submitAccount sends the account with the hashed password and stored token. Each click handler
 * fills the shared strAccount field before it starts a request, and emailMode decides validation,
 * input type, and which local settings and success event are written. This activity finishes when
 * it receives either success event over EventBus.
 */
package com.galvilio.norleRix.ui.bindaccount.inside

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.SizeUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.ModifyAccountReqModel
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
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

import app.di2.Repository
import app.theme.ThemeManager


import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InsideBindAccountActivity : BaseEasyActivity() {

    private val layoutRes: Int = R.layout.activity_inside_bind_account

    companion object {
        /**
         * Starts the activity with the caller's intent unchanged, so the caller must put
         * ACCOUNT_TYPE in it, plus a password extra when the type is 606 or 607.
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    /**
     * Held so onDestroy can cancel it; startCountdown replaces it each time it runs.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Readable from outside but only set in onCreate from the ACCOUNT_TYPE extra.
     */
    var accountType: Int = 0
        private set
    /**
     * Raw password from extras, filled only for types 606 and 607. It stays empty for 604 and 605,
     * so submitAccount neither hashes nor stores a password for them.
     */
    private var password: String = ""
    /**
     * Account text captured at click time. Every request lambda reads it, so it must be assigned
     * before any request starts or access throws.
     */
    private lateinit var strAccount: String
    /**
     * True means email input. initView sets it from accountType, and any type outside 601 to 607
     * keeps the default true.
     */
    private var emailMode = true

    /**
     * Must be assigned before any request lambda runs; its remote source is cast to
     * RemoteDataSource to reach loginService.
     */
    lateinit var repository: Repository

    override fun getLayoutId(): Int = layoutRes


    override fun initData() {
        super.initData()
        // Tints the next button with the theme color and rounds its corners by 12dp; the
        // not-received link gets the same color.
        findViewById<AppCompatButton>(R.id.bt_next).background = ViewHelper.createRoundedDrawable(ThemeManager.getThemeColor(), SizeUtils.dp2px(12f))
        ViewHelper.setTextColors(ThemeManager.getThemeColor(), findViewById<AppCompatTextView>(R.id.tv_un_receive_verify))

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        // Both success codes close the screen. Since this activity is registered, it also receives
        // the events it posts itself in submitAccount.
        when (ev.code) {
            Constants.EventCombinePhoneSuccess -> {
                finish()
            }
            Constants.EventCombineEmailSuccess -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so that views inflated afterwards pick up
        // its attributes.
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarColor(this, R.color.blue, false)
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The default 0 matches no branch in initView, which gives an empty title and email mode.
        accountType = intent.getIntExtra("ACCOUNT_TYPE", 0)
        if (accountType == 606 || accountType == 607) {
            password = getExtraString("password")
        }
        // initView runs after accountType and password are read because it branches on
        // accountType.
        initView()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onTick from writing to the button after the screen is gone.
        countDownTimer?.cancel()
        EventBus.getDefault().unregister(this)
    }

    private fun initView() {
        // Each type sets emailMode here before updateAccountViews reads it below. 601 starts in
        // phone mode. 602, 604 and 606 use email. 603, 605 and 607 use phone.
        findViewById<QMUIAlphaTextView>(R.id.toolbar_title).text = when (accountType) {
            601 -> {
                emailMode = false
                StringResUtils.getStringWithFallback("bind_account", this, R.string.bind_account)
            }

            602 -> {
                emailMode = true
                StringResUtils.getStringWithFallback("bind_email_key", this, R.string.bind_email_key)
            }

            603 -> {
                emailMode = false
                StringResUtils.getStringWithFallback("bind_phone_number_key", this, R.string.bind_phone_number_key)
            }

            604 -> {
                emailMode = true
                StringResUtils.getStringWithFallback("bind_email_key", this, R.string.bind_email_key)
            }

            605 -> {
                emailMode = false
                StringResUtils.getStringWithFallback("bind_phone_number_key", this, R.string.bind_phone_number_key)
            }

            606 -> {
                emailMode = true
                StringResUtils.getStringWithFallback("modify_email_key", this, R.string.modify_email_key)
            }

            607 -> {
                emailMode = false
                StringResUtils.getStringWithFallback("modify_phone_number_key", this, R.string.modify_phone_number_key)
            }

            else -> ""
        }

        findViewById<ImageView>(R.id.back).setOnClickListener { view -> onBackClicked(view) }

        findViewById<AppCompatTextView>(R.id.tv_input_verify_code_tips).text = StringResUtils.getStringWithFallback(
            "please_input_the_verification_code_within_15_minutes",
            this, R.string.please_input_the_verification_code_within_15_minutes
        )
        findViewById<AppCompatTextView>(R.id.tv_un_receive_verify).text = StringResUtils.getStringWithFallback(
            "verification_code_not_received",
            this, R.string.verification_code_not_received
        )


        // Runs before the text watchers are attached, so clearing the field here does not call
        // updateNextButton; the call at the end of initView sets the initial button state.
        updateAccountViews()
        // Only type 601 shows the alternative label and enables the title row, so the toggle
        // listener set below responds only there.
        findViewById<AppCompatTextView>(R.id.tv_account_title_small).visibility = if (accountType == 601) View.VISIBLE else View.GONE
        findViewById<LinearLayoutCompat>(R.id.ll_account_title).isEnabled = accountType == 601



        findViewById<AppCompatTextView>(R.id.tv_verify_code_title).text = StringResUtils.getStringWithFallback("verification_code", this, R.string.verification_code)

        findViewById<AppCompatEditText>(R.id.et_verify).hint = StringResUtils.getStringWithFallback("verification_code", this, R.string.verification_code)

        findViewById<AppCompatButton>(R.id.bt_send_verify_code).text = StringResUtils.getStringWithFallback("get_verification_code", this, R.string.get_verification_code)
        findViewById<AppCompatButton>(R.id.bt_next).text = StringResUtils.getStringWithFallback("next", this, R.string.next)

        findViewById<LinearLayoutCompat>(R.id.ll_account_title).setOnClickListener { view -> onToggleAccountMode(view) }

        // 账号有输入，并且验证码输入不少于4位，则认为信息输入完整
        val inputTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateNextButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        }
        // One watcher serves both fields, so editing either one re-evaluates the next button.
        findViewById<AppCompatEditText>(R.id.et_verify).addTextChangedListener(inputTextWatcher)
        findViewById<AppCompatEditText>(R.id.et_account).addTextChangedListener(inputTextWatcher)


        findViewById<AppCompatButton>(R.id.bt_send_verify_code).setOnClickListener { view -> onSendCodeClicked(view) }

        findViewById<AppCompatTextView>(R.id.tv_un_receive_verify).setOnClickListener { view -> onUnreceivedClicked(view) }

        findViewById<AppCompatButton>(R.id.bt_next).setOnClickListener { view -> onNextClicked(view) }
        updateNextButton()
    }

    
    /**
     * 返回
     * @param v 视图
     */
    private fun onBackClicked(v: View) {
        // Only finishes. It sends no request and posts no event.
        finish()
    }

    
    /**
     * 切换账号模式 (邮箱 / 手机)
     * @param v 视图
     */
    private fun onToggleAccountMode(v: View) {
        // Flipping the mode also clears the account field inside updateAccountViews. That fires
        // the watcher and disables the next button until new input arrives.
        emailMode = !emailMode
        updateAccountViews()
    }

    
    /**
     * 发送验证码
     * @param v 视图
     */
    private fun onSendCodeClicked(v: View) {
        // Stores the trimmed account, because requestVerifyCode reads the field rather than a
        // parameter and sends exactly this value.
        strAccount = findViewById<AppCompatEditText>(R.id.et_account).text.toString().trim()
        val validationError = if (emailMode) InputValidator.validateEmailInput(strAccount)
        else InputValidator.validatePhoneNumber(strAccount)

        // -1 means no error. Any other code is turned into a message and the request is skipped.
        if (validationError != -1) {
            ToastUtil.showToast(InputValidator.getErrorMessage(validationError))
            return
        }
        // Type 0 is the send path that shows a toast and starts the countdown on success.
        requestVerifyCode(0)

    }

    
    /**
     * 未收到验证码
     * @param v 视图
     */
    private fun onUnreceivedClicked(v: View) {
        strAccount = findViewById<AppCompatEditText>(R.id.et_account).text.toString().trim()
        val validationError = if (emailMode) InputValidator.validateEmailInput(strAccount)
        else InputValidator.validatePhoneNumber(strAccount)

        if (validationError != -1) {
            ToastUtil.showToast(InputValidator.getErrorMessage(validationError))
            return
        }
        // Type 1 requests a code again and, on success, opens InsideActiveSendCodeActivity instead
        // of starting the countdown.
        requestVerifyCode(1)

    }

    
    /**
     * 下一步
     * @param v 视图
     */
    private fun onNextClicked(v: View) {
        // The account is validated again here because updateNextButton only checks presence and
        // length, not format.
        val account = findViewById<AppCompatEditText>(R.id.et_account).text.toString().trim()
        val validationError = if (emailMode) InputValidator.validateEmailInput(account)
        else InputValidator.validatePhoneNumber(account)

        if (validationError != -1) {
            ToastUtil.showToast(InputValidator.getErrorMessage(validationError))
            return
        }
        val code: String = findViewById<AppCompatEditText>(R.id.et_verify).text.toString().trim()
        this.strAccount = account
        // strAccount is assigned just before the call so the verify request and any later submit
        // use the validated text.
        verifyCodeAndNavigate(0, code)


    }


    
    /**
     * 更新下一步按钮
     */
    private fun updateNextButton() {
        // Example: account "a" with code "123" leaves the button disabled, and code "1234" enables
        // it. Only presence and length are checked here; format is checked on click.
        val hasAccount: Boolean = findViewById<AppCompatEditText>(R.id.et_account).text.toString().trim().isNotEmpty()
        val hasCode: Boolean = findViewById<AppCompatEditText>(R.id.et_verify).text.toString().trim().length >= 4
        ViewHelper.setViewEnabledWithAlpha(findViewById<AppCompatButton>(R.id.bt_next), hasAccount && hasCode)
    }

    /**
     * type comes from the click handlers and goes into the request model with an empty code and a
     * 1; verifyCodeAndNavigate fills the same model with the code and a 0.
     */
    private fun requestVerifyCode(type: Int) {
        launchRequest(
            request = {
                val verifyCodeReqModel = VerifyCodeReqModel(strAccount, "", 1, type)
                val json: String = JsonModel.toJson3(verifyCodeReqModel)
                (repository.remoteDataSource as app.di2.RemoteDataSource).serviceManager.loginService.sendSmsCode(InputValidator.createJsonRequestBody(json))
            },
            onSuccess = { response ->
                if (type == 0) {
                    ToastUtil.showToast(StringResUtils.getStringWithFallback("verification_code_sended", this, R.string.verification_code_sended))
                    // The not-received link is made visible only here, and only in email mode.
                    if (emailMode) {
                        findViewById<AppCompatTextView>(R.id.tv_un_receive_verify).visibility = View.VISIBLE
                    }
                    startCountdown()
                } else if (type == 1) {
                    // Forwards the server's send_email and email_code fields, the account and the
                    // raw password to the next screen.
                    val sendemail = response.send_email
                    val verifyCode = response.email_code
                    val intent = Intent(this, InsideActiveSendCodeActivity::class.java)
                    intent.putExtra("sendemail", sendemail)
                    intent.putExtra("account", strAccount)
                    intent.putExtra("verifycode", verifyCode)
                    intent.putExtra("password", password)

                    // Type 601 becomes 602 for email or 603 for phone, so the next screen gets a
                    // specific type; other types pass through unchanged.
                    intent.putExtra("ACCOUNT_TYPE", if (accountType == 601) {
                        if (emailMode) 602 else 603
                    } else accountType)
                    InsideActiveSendCodeActivity.start(this, intent)
                }
            }
        )
    }

    private fun startCountdown() {
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Counts down from 60. millisUntilFinished 59990 gives 60 - 0 = 60, and 1500 gives
                // 60 - 58 = 2, because integer division floors the elapsed seconds.
                val second = 60 - (60000 - millisUntilFinished) / 1000
                findViewById<AppCompatButton>(R.id.bt_send_verify_code).text = "${second}(s)"
            }

            override fun onFinish() {
                LogHelper.logInfo(logTag, "onFinish ")
                findViewById<AppCompatButton>(R.id.bt_send_verify_code).text =
                    StringResUtils.getStringWithFallback("get_verification_code", baseContext, R.string.get_verification_code)
                // Re-enables the send button disabled in startCountdown and restores its blue
                // text.
                findViewById<AppCompatButton>(R.id.bt_send_verify_code).isEnabled = true
                findViewById<AppCompatButton>(R.id.bt_send_verify_code).setTextColor(baseContext.resources.getColor(R.color.blue))
            }
        }
        // The button stays disabled while counting, which blocks another send until onFinish.
        findViewById<AppCompatButton>(R.id.bt_send_verify_code).isEnabled = false
        findViewById<AppCompatButton>(R.id.bt_send_verify_code).setTextColor(ThemeManager.getThemeColor())
        countDownTimer!!.start()
    }

    private fun verifyCodeAndNavigate(type: Int, verifyCode: String) {
        launchRequest(
            request = {
                val verifyCodeReqModel = VerifyCodeReqModel(strAccount, verifyCode, 0, type)
                val json: String = JsonModel.toJson3(verifyCodeReqModel)
                (repository.remoteDataSource as app.di2.RemoteDataSource).serviceManager.loginService.verifySmsCode(InputValidator.createJsonRequestBody(json))
            },
            onSuccess = {
                if (accountType == 604 || accountType == 605 || accountType == 606 || accountType == 607) {
                    // Types 604 to 607 submit right away with the password from extras, which is
                    // empty for 604 and 605. 601, 602, 603 and unknown types go to the password
                    // input screen instead.
                    submitAccount(password, verifyCode)
                } else {
                    // Applies the same 601 mapping as requestVerifyCode and passes the checked
                    // code on to the password screen.
                    val intent = Intent(this, InsideBindAccountInputPswActivity::class.java)
                    intent.putExtra("account", strAccount)
                    intent.putExtra("verifycode", verifyCode)
                    intent.putExtra("ACCOUNT_TYPE", if (accountType == 601) {
                        if (emailMode) 602 else 603
                    } else accountType)
                    InsideBindAccountInputPswActivity.start(this, intent)
                }
            }
        )
    }

    /**
     * Needs strAccount already set. psw may be null or empty, in which case an empty hash is sent
     * and no password is stored locally. A null verifyCode is sent as an empty string.
     */
    fun submitAccount(psw: String?, verifyCode: String?) {
        launchRequest(
            request = {
                val hashedPsw = if (!psw.isNullOrEmpty()) {
                    // The same hash is saved locally on success, so the stored value matches what
                    // the request carried.
                    getHashedPassword(psw)
                } else ""
                val token = SpHelper.getToken()
                val modifyAccountReqModel = ModifyAccountReqModel(strAccount, hashedPsw, token, verifyCode ?: "")
                val dataJson = JsonModel.toJson3(modifyAccountReqModel)
                (repository.remoteDataSource as app.di2.RemoteDataSource).serviceManager.loginService.modifyAccount(
                    InputValidator.createJsonRequestBody(dataJson),
                )
            },
            onSuccess = {
                val isModifyAccount = (accountType == 606 || accountType == 607)
                ToastUtil.showToast(
                    if (isModifyAccount) StringResUtils.getStringWithFallback("modify_success", this, R.string.modify_success)
                    else StringResUtils.getStringWithFallback("bind_succeseful", this, R.string.bind_succeseful)
                )
                if (emailMode) {
                    // Email mode records the account as the email and sets the email type flag;
                    // the phone branch below does the same for the phone number.
                    SpHelper.setEmail(strAccount)
                    SpHelper.setEmailType(true)
                    // Only a non-empty password is saved, and it is saved together with the
                    // remember flag.
                    if (!psw.isNullOrEmpty()) {
                        SpHelper.setPsw(getHashedPassword(psw))
                        SpHelper.setRememberPsw(true)
                    }
                    // onMessageEvent here checks only the code and ignores the second value.
                    EventBus.getDefault().post(MessageEvent(Constants.EventCombineEmailSuccess, -1))
                } else {
                    SpHelper.setPhone(strAccount)
                    SpHelper.setEmailType(false)
                    if (!psw.isNullOrEmpty()) {
                        SpHelper.setPsw(getHashedPassword(psw))
                        SpHelper.setRememberPsw(true)
                    }
                    EventBus.getDefault().post(MessageEvent(Constants.EventCombinePhoneSuccess, -1))
                }
                finish()
            }
        )
    }

    // 密码加盐后做两次 MD5，并转为大写
    private fun getHashedPassword(psw: String): String {
        // Example flow: psw "abc" becomes the upper-cased md5 of "abchx", and that string is
        // hashed again and upper-cased.
        val MD5: String = InputValidator.md5(psw + "hx").uppercase()
        val password = InputValidator.md5(MD5).uppercase()
        return password
    }

    /**
     * Called from initView and from the toggle. It resets the account field each time, so text
     * typed for one mode is never validated as the other.
     */
    fun updateAccountViews() {
        findViewById<AppCompatEditText>(R.id.et_account).setText(null)
        findViewById<AppCompatTextView>(R.id.tv_account_title).text =
            if (emailMode) StringResUtils.getStringWithFallback("email", this, R.string.email)
            else StringResUtils.getStringWithFallback("phone_number", this, R.string.phone_number)

        // The small label names the other mode, so with emailMode true it shows "/" followed by
        // the phone label.
        findViewById<AppCompatTextView>(R.id.tv_account_title_small).text =
            "/" + if (!emailMode) StringResUtils.getStringWithFallback("email", this, R.string.email)
            else StringResUtils.getStringWithFallback("phone_number", this, R.string.phone_number)

        findViewById<AppCompatEditText>(R.id.et_account).hint =
            if (emailMode) StringResUtils.getStringWithFallback("tips_register_by_email", this, R.string.tips_register_by_email)
            else StringResUtils.getStringWithFallback("tips_register_by_phone_number", this, R.string.tips_register_by_phone_number)

        // Email mode uses an email text keyboard and allows up to 1000 characters. Phone mode uses
        // the phone keyboard and caps input at 11 characters.
        findViewById<AppCompatEditText>(R.id.et_account).inputType = if (emailMode) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS else InputType.TYPE_CLASS_PHONE
        findViewById<AppCompatEditText>(R.id.et_account).filters = arrayOf(InputFilter.LengthFilter(if (emailMode) 1000 else 11))
    }
}
