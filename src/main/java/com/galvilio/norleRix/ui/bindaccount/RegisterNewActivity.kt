/*
 * Runs the registration screen, where a user enters an account, asks for a verification code,
 * accepts the agreement text and then moves on to the password screen. initView wires every view
 * once. A single TextWatcher and the agreement toggles all feed updateNextButtonState, which gates
 * the next button. Each server action first passes validateAccount, which stores the trimmed
 * account in strAccount, and only then builds a VerifyCodeReqModel for launchRequest. A successful
 * send starts a 60-second countdown on the send button, and a successful check hands the account,
 * code and isEmailType to AccountInputPswActivity.
 */
package com.galvilio.norleRix.ui.bindaccount

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import app.di2.RemoteDataSource
import app.di2.Repository
import app.theme.ThemeManager
import com.blankj.utilcode.util.SizeUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.VerifyCodeReqModel
import com.galvilio.norleRix.entity.VerifyCodeResp
import com.galvilio.norleRix.ui.WebViewActivity
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.ui.feedback.FeedbackNewActivity
import com.galvilio.norleRix.ui.login.LoginNewActivity
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.JsonModel
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.RegexUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import javax.inject.Inject

/**
 * Screen state lives in the views themselves: the agreement image's isSelected flag acts as the
 * checkbox, and the next button's enabled state is recomputed from the current field contents
 * rather than stored.
 */
class RegisterNewActivity : BaseEasyActivity() {

    // 状态变量
    private var isChineseRegion = false
    /**
     * Set from the stored account each time requestVerifyCode runs, and passed on to the next
     * screens; it keeps its last value, true at start, when the user goes straight to the next
     * button.
     */
    private var isEmailType = true
    /**
     * Assigned only by a successful validateAccount, and every path that reads it
     * (requestVerifyCode, submitVerifyCode) is reached only after that call returns true.
     */
    private lateinit var strAccount: String
    /**
     * Held so onDestroy can cancel a countdown that is still running.
     */
    private var countDownTimer: CountDownTimer? = null

    @Inject
    lateinit var repository: Repository

    /**
     * Starts the screen with a plain Intent and no extras; nothing is read from the launching
     * intent.
     */
    companion object Launcher {
        fun start(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, RegisterNewActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = 2131558523

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarHelper.setStatusBarColor(this, 2131100564, false)

        // initView looks up views through v and tv, so it runs after super.onCreate and the status
        // bar setup.
        initView()
    }

    private fun initView() {
        tv(R.id.toolbar_title).text = StringResUtils.getStringWithFallback("register", this, 2131953115)
        v<ImageView>(R.id.back).setOnClickListener { onBackClick(it) }
        v<QMUIAlphaTextView>(R.id.tool_right_tv).apply {
            visibility = View.VISIBLE
            text = StringResUtils.getStringWithFallback("feedback", this@RegisterNewActivity, 2131952447)
            setOnClickListener { onFeedbackClick(it) }
        }

        // The next button starts disabled and dimmed; only updateNextButtonState turns it back on.
        v<AppCompatButton>(R.id.bt_next).apply {
            background = ViewHelper.createRoundedDrawable(ThemeManager.getThemeColor(),SizeUtils.dp2px(12f))
            ViewHelper.setViewEnabledWithAlpha(this, false)
        }

        // isChineseRegion must be set before setupAccountInput, which picks its title and hint
        // from it; setupAgreementText reads the region setting on its own, so it can come first.
        setupAgreementText()
        isChineseRegion = SpHelper.isSimplifiedChinese()

        v<LinearLayoutCompat>(R.id.ll_account_title).isEnabled = false
        v<AppCompatTextView>(R.id.tv_account_title_small).visibility = View.GONE
        setupAccountInput()

        tv(R.id.tv_verify_code_title).text = StringResUtils.getStringWithFallback("verification_code", this, 2131953493)
        v<AppCompatEditText>(R.id.et_verify).hint = StringResUtils.getStringWithFallback("verification_code", this, 2131953493)
        v<AppCompatButton>(R.id.bt_send_verify_code).text = StringResUtils.getStringWithFallback("get_verification_code", this, 2131952556)
        v<AppCompatButton>(R.id.bt_next).text = StringResUtils.getStringWithFallback("next", this, 2131952844)
        v<AppCompatTextView>(R.id.tv_had_account_login).text = StringResUtils.getStringWithFallback("login_account", this, 2131952712)
        v<AppCompatTextView>(R.id.tv_had_account_login).setOnClickListener { onLoginClick(it) }

        tv(R.id.tv_input_verify_code_tips).text = StringResUtils.getStringWithFallback("please_input_the_verification_code_within_15_minutes", this, 2131953023)
        tv(R.id.tv_un_receive_verify).text = StringResUtils.getStringWithFallback("verification_code_not_received", this, 2131953496)

        v<AppCompatButton>(R.id.bt_send_verify_code).setOnClickListener { onSendCodeClick(it) }
        v<AppCompatTextView>(R.id.tv_un_receive_verify).setOnClickListener { onNoCodeClick(it) }

        // One watcher is shared by the code and account fields, so any edit in either field
        // re-checks the next button.
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateNextButtonState()
            }
            override fun afterTextChanged(s: Editable?) {}
        }
        v<AppCompatEditText>(R.id.et_verify).addTextChangedListener(textWatcher)
        v<AppCompatEditText>(R.id.et_account).addTextChangedListener(textWatcher)

        v<AppCompatImageView>(R.id.cb_agreement).setOnClickListener { onAgreementToggle(it) }
        v<AppCompatButton>(R.id.bt_next).setOnClickListener { onNextClick(it) }
    }

    // region Account Setup
    private fun setupAccountInput() {
        // Title and hint resources differ by region, but both regions get the same email-style
        // keyboard and a 1000-character limit.
        tv(R.id.tv_account_title).text = StringResUtils.getTranslatedString(
            if (isChineseRegion) 2131951662 else 2131952391
        )

        v<AppCompatEditText>(R.id.et_account)?.apply {
            // Clears any text already in the field before the hint and filters are applied.
            setText(null)
            hint = StringResUtils.getTranslatedString(
                if (isChineseRegion) 2131953530 else 2131953396
            )
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1000))
        }
    }

    /**
     * The validator returns -1 for a valid account and any other value as an error code that
     * getErrorMessage turns into the toast text; the region decides which validator runs. On
     * success it stores the trimmed text in strAccount as a side effect.
     */
    private fun validateAccount(): Boolean {
        val account = v<AppCompatEditText>(R.id.et_account).text.toString().trim()
        val result = if (isChineseRegion) {
            InputValidator.validateAccount(account)
        } else {
            InputValidator.validateEmailInput(account)
        }

        if (result != -1) {
            ToastUtil.showToast(InputValidator.getErrorMessage(result))
            return false
        }

        strAccount = account
        return true
    }
    // endregion

    // region Button State Management
    private fun updateNextButtonState() {
        val account = v<AppCompatEditText>(R.id.et_account).text.toString().trim()
        val verifyCode = v<AppCompatEditText>(R.id.et_verify).text.toString().trim()
        val isAgreementChecked = v<AppCompatImageView>(R.id.cb_agreement).isSelected
        val isVerifyCodeValid = verifyCode.length >= 4

        val isEnabled = isAgreementChecked && account.isNotEmpty() && isVerifyCodeValid
        ViewHelper.setViewEnabledWithAlpha(v<AppCompatButton>(R.id.bt_next), isEnabled)
    }
    // endregion

    // region Agreement
    private fun setupAgreementText() {
        if (SpHelper.isSimplifiedChinese()) {
            val prefixText = StringResUtils.getStringWithFallback("i_read_and_agree", this, 2131952646)
            val userAgreement = "《${StringResUtils.getStringWithFallback("privacy_agreement_2", this, 2131953032)}》"
            val and = getString(R.string.privacy_agreement_and)
            val privacyAgreement = "《${StringResUtils.getStringWithFallback("privacy_agreement_3", this, 2131953033)}》"

            val fullText = "$prefixText$userAgreement$and$privacyAgreement"
            val spannableString = SpannableStringBuilder(fullText)

            // These offsets are correct only because fullText is joined in exactly this order with
            // nothing between the pieces.
            val userAgreementStart = prefixText.length
            val userAgreementEnd = userAgreementStart + userAgreement.length
            val privacyAgreementStart = userAgreementEnd + and.length
            val privacyAgreementEnd = privacyAgreementStart + privacyAgreement.length

            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = showUserAgreement()
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = showPrivacyPolicy()
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, privacyAgreementStart, privacyAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    v<AppCompatImageView>(R.id.cb_agreement).apply {
                        isSelected = !isSelected
                    }
                    updateNextButtonState()
                }
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, 0, prefixText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The prefix and the joining word share one colour, and both links share the other, so
            // the colour spans together cover the whole text.
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(2131100053)),
                0,
                prefixText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(2131100053)),
                userAgreementEnd,
                userAgreementEnd + and.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(2131099735)),
                prefixText.length,
                userAgreementEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Runs from the end of the joining word to the end of the text, which is the same
            // range as the privacy link.
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(2131099735)),
                userAgreementEnd + and.length,
                fullText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            v<AppCompatTextView>(R.id.tv_agreement).text = spannableString
        } else {
            // In this branch only one link is built, and the prefix takes up the same leading
            // range as in the other branch.
            val prefixText = StringResUtils.getStringWithFallback("i_read_and_agree", this, 2131952646)
            val englishPrivacyAgreement = "《${StringResUtils.getStringWithFallback("privacy_agreement", this, 2131953030)}》"

            val fullText = "$prefixText$englishPrivacyAgreement"
            val spannableString = SpannableStringBuilder(fullText)

            val privacyAgreementStart = prefixText.length
            val privacyAgreementEnd = privacyAgreementStart + englishPrivacyAgreement.length

            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = showPrivacyPolicy()
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, privacyAgreementStart, privacyAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    v<AppCompatImageView>(R.id.cb_agreement).apply {
                        isSelected = !isSelected
                    }
                    updateNextButtonState()
                }
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, 0, prefixText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(2131100053)),
                0,
                prefixText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(2131099735)),
                privacyAgreementStart,
                fullText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            v<AppCompatTextView>(R.id.tv_agreement).text = spannableString
        }

        v<AppCompatTextView>(R.id.tv_agreement).apply {
            // ClickableSpan taps are delivered only when the TextView has LinkMovementMethod, so
            // without this the links and the prefix toggle would not respond.
            movementMethod = LinkMovementMethod.getInstance()
            // Sets the highlight colour that the TextView draws behind a tapped link.
            highlightColor = resources.getColor(2131100564)
        }
    }

    /**
     * Opens WebViewActivity with the page address in the "value" extra and the link's own label as
     * the "title" extra.
     */
    private fun showUserAgreement() {
        val intent = Intent(this, WebViewActivity::class.java).apply {
            putExtra("value", "https://online.example/app/agreement")
            putExtra("title", StringResUtils.getStringWithFallback("privacy_agreement_2", this@RegisterNewActivity, 2131953032))
        }
        WebViewActivity.start(this, intent)
    }

    /**
     * The title is chosen by region, so it matches whichever privacy label setupAgreementText
     * showed.
     */
    private fun showPrivacyPolicy() {
        val intent = Intent(this, WebViewActivity::class.java).apply {
            putExtra("value", "https://online.example:/app/privacy")
            putExtra("title", if (SpHelper.isSimplifiedChinese())
                StringResUtils.getStringWithFallback("privacy_agreement_3", this@RegisterNewActivity, 2131953033)
            else
                StringResUtils.getStringWithFallback("privacy_agreement", this@RegisterNewActivity, 2131953030))
        }
        WebViewActivity.start(this, intent)
    }


    /**
     * Flips the selection flag that stands in for a checked state, then re-evaluates the next
     * button.
     */
    private fun onAgreementToggle(view: View) {
        v<AppCompatImageView>(R.id.cb_agreement).apply {
            isSelected = !isSelected
        }
        updateNextButtonState()
    }
    // endregion

    // region Verification Code
    private fun onSendCodeClick(view: View) {
        if (!validateAccount()) return

        if (!v<AppCompatImageView>(R.id.cb_agreement).isSelected) {
            val hintId = if (SpHelper.isSimplifiedChinese())
                2131953390 else 2131953389
            ToastUtil.showShortToast(StringResUtils.getTranslatedString(hintId))
            return
        }

        requestVerifyCode(0)
    }

    /**
     * Unlike sending a code, this path does not check the agreement, and it requests type 1.
     */
    private fun onNoCodeClick(view: View) {
        if (!validateAccount()) return
        requestVerifyCode(1)
    }

    /**
     * The type decides what happens on success: type 0 shows a toast, shows the not-received link
     * for email accounts and starts the countdown; type 1 opens ActiveSendCodeActivity with the
     * returned send_email and email_code. The request carries an empty code field.
     */
    private fun requestVerifyCode(type: Int) {
        isEmailType = RegexUtils.isEmail(strAccount)

        launchRequest(
            request = {
                (repository.remoteDataSource as RemoteDataSource).serviceManager.loginService.sendSmsCode(
                    InputValidator.createJsonRequestBody(
                        JsonModel.toJson3(
                            VerifyCodeReqModel(
                                strAccount,
                                "",
                                1,
                                type
                            )
                        )
                    )
                )
            },
            onSuccess = {
                if (type == 0) {
                    ToastUtil.showToast(
                        StringResUtils.getStringWithFallback("verification_code_sended", this, 2131953497)
                    )
                    // The not-received link is shown only when the stored account matches
                    // RegexUtils.isEmail; for any other account it stays in its existing state.
                    if (isEmailType) {
                        v<AppCompatTextView>(R.id.tv_un_receive_verify).visibility = View.VISIBLE
                    }
                    startCountDown()
                } else if (type == 1) {
                    // The type 1 branch reads its extras from the response, so the result is cast
                    // to VerifyCodeResp.
                    val resp = it as VerifyCodeResp
                    Intent(this, ActiveSendCodeActivity::class.java).apply {
                        putExtra("sendemail", resp.send_email)
                        putExtra("account", strAccount)
                        putExtra("verifycode", resp.email_code)
                        putExtra("isEmailType", isEmailType)
                        putExtra("JUMP_FROM_ACTIVITY", "JUMP_FROM_REGISTER")
                    }.let { intent ->
                        ActiveSendCodeActivity.start(this, intent)
                    }
                }
            }
        )
    }

    /**
     * The button is disabled and recoloured before start(), so it cannot be tapped again during
     * the 60 seconds; onFinish re-enables it and restores its label and colour.
     */
    private fun startCountDown() {
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                LogHelper.logInfo(logTag, "onFinish ")
                v<AppCompatButton>(R.id.bt_send_verify_code).apply {
                    text = StringResUtils.getStringWithFallback("get_verification_code", baseContext, 2131952556)
                    isEnabled = true
                    setTextColor(baseContext.resources.getColor(2131100564))
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds left. For example, at 45000 ms remaining, (60000 - 45000) /
                // 1000 = 15 in Long division, and 60 - 15 = 45 gives "45(s)".
                v<AppCompatButton>(R.id.bt_send_verify_code).text = "${60 - (60000 - millisUntilFinished) / 1000}(s)"
            }
        }.apply {
            v<AppCompatButton>(R.id.bt_send_verify_code).apply {
                isEnabled = false
                setTextColor(baseContext.resources.getColor(2131099735))
            }
            start()
        }
    }

    /**
     * Validates the account again here because the next button's enabled check only tests that the
     * field is non-empty.
     */
    private fun onNextClick(view: View) {
        if (!validateAccount()) return

        submitVerifyCode(0, v<AppCompatEditText>(R.id.et_verify).text.toString().trim())
    }

    /**
     * On success it passes the account, the trimmed code and isEmailType to the password screen,
     * with isNeedInputPswAgain set to true and the origin tag "JUMP_FROM_REGISTER".
     */
    private fun submitVerifyCode(type: Int, verifyCode: String) {
        launchRequest(
            request = {
                (repository.remoteDataSource as RemoteDataSource).serviceManager.loginService.verifySmsCode(
                    InputValidator.createJsonRequestBody(
                        JsonModel.toJson3(
                            VerifyCodeReqModel(
                                strAccount,
                                verifyCode,
                                1,
                                type,
                            )
                        )
                    )
                )
            },
            onSuccess = {
                val intent = Intent(this, AccountInputPswActivity::class.java).apply {
                    putExtra("isNeedInputPswAgain", true)
                    putExtra("account", strAccount)
                    putExtra("verifycode", verifyCode)
                    putExtra("isEmailType", isEmailType)
                    putExtra("JUMP_FROM_ACTIVITY", "JUMP_FROM_REGISTER")
                }
                AccountInputPswActivity.start(this, intent)
            }
        )
    }
    // endregion

    // region Navigation
    private fun onBackClick(view: View) = finish()
    private fun onFeedbackClick(view: View) {
        FeedbackNewActivity.start(this)
    }
    private fun onLoginClick(view: View) {
        // Finishing after the login screen is started removes this screen from the back stack, so
        // going back from login does not return to registration.
        LoginNewActivity.start(this)
        finish()
    }
    // endregion

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops onTick and onFinish from updating the send button after the
        // activity is destroyed.
        countDownTimer?.cancel()
    }
}
