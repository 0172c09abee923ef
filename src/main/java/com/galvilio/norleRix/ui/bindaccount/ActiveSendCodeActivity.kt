/*
 * Shows a verification code and the email address it must be sent to, then after three seconds
 * passes the address, the verify_email string and the code to EmailUtil.sendEmail. onCreate reads
 * every value from intent extras before initView runs, because initView builds its texts from
 * them. Tapping the sent button posts a VerifyCodeReqModel through launchRequest to
 * loginService.verifySmsCode. On success it forwards the account, code and origin flags to
 * AccountInputPswActivity and finishes. resendHandler holds the delayed send, and onDestroy clears
 * it.
 */
package com.galvilio.norleRix.ui.bindaccount

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SizeUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.VerifyCodeReqModel
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.EmailUtil
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.JsonModel
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper
import app.di2.RemoteDataSource
import app.di2.Repository
import app.theme.ThemeManager

class ActiveSendCodeActivity : BaseEasyActivity() {

    override fun getLayoutId(): Int = R.layout.activity_active_send_code

    companion object {
        /**
         * Only launches the given intent, so the caller must already have put account, verifycode,
         * sendemail, isEmailType, JUMP_FROM and JUMP_FROM_ACTIVITY into it.
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    lateinit var repository: Repository

    private var isEmailType: Boolean = true
    /**
     * Assigned in onCreate before initView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var strAccount: String
    private var jumpFromActivity: String = ""
    private var jumpFrom: String = ""
    private lateinit var strVerifyCode: String
    private var sendEmailAddress: String = ""

    /**
     * Keeps the delayed send-email runnable reachable so onDestroy can remove it.
     */
    private val resendHandler = object : Handler() {}

    private fun initView() {
        // 设置返回按钮点击事件
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        // 设置取消按钮点击事件
        findViewById<AppCompatTextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }

        // 构建提示文本
        val tipText =
            StringResUtils.getStringWithFallback("please_send_verification_code_to", this, R.string.please_send_verification_code_to) + " "
        val tipText2 =
            StringResUtils.getStringWithFallback("please_send_verification_code_to_2", this, R.string.please_send_verification_code_to_2)
        val codeText = StringResUtils.getStringWithFallback("verification_code", this, R.string.verification_code) + ":" + strVerifyCode

        // 设置验证码显示
        findViewById<AppCompatTextView>(R.id.tv_verify_code).text = codeText

        // 创建带下划线的邮箱地址文本
        val spannableString = SpannableString(tipText + sendEmailAddress + "\n" + tipText2)
        // Only the address is underlined: for a tip of length 8 and an address of length 5 the
        // span covers characters 8 to 13. The trailing space added to tipText stays outside the
        // span.
        spannableString.setSpan(
            UnderlineSpan(),
            tipText.length,
            tipText.length + sendEmailAddress.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<AppCompatTextView>(R.id.tv_tips).text = spannableString

        // 设置"已发送"按钮
        val nextBtnBg =
            ViewHelper.createRoundedDrawable(ThemeManager.getThemeColor(), SizeUtils.dp2px(12f))
        findViewById<AppCompatButton>(R.id.bt_next).background = nextBtnBg
        findViewById<AppCompatButton>(R.id.bt_next).text =
            StringResUtils.getStringWithFallback("has_been_sent", this, R.string.has_been_sent)

        // 设置取消按钮文本
        findViewById<AppCompatTextView>(R.id.tv_cancel).text =
            StringResUtils.getStringWithFallback("cancel", this, R.string.cancel)

        // 设置"已发送"按钮点击事件
        findViewById<AppCompatButton>(R.id.bt_next).setOnClickListener {
            // The forget-password flow sends type 3 and every other origin sends 1; this value
            // becomes the last field of the request model.
            val jumpType =
                if (jumpFromActivity == "JUMP_FROM_FORGET_PSW") 3 else 1
            requestVerifyCode(jumpType, strVerifyCode)
        }
    }

    /**
     * The third model field is 1 for the bind-account and register origins and 0 otherwise.
     */
    fun requestVerifyCode(type: Int, verifyCode: String) {
        launchRequest(
            request = {
                val model = VerifyCodeReqModel(
                    strAccount,
                    verifyCode,
                    if (jumpFromActivity == "JUMP_FROM_BIND_ACCOUNT" || jumpFromActivity == "JUMP_FROM_REGISTER") 1 else 0,
                    type
                )
                // 直接使用Repository调用API
                val loginService = (repository.remoteDataSource as RemoteDataSource).serviceManager.loginService
                val body = JsonModel.toJson3(model)
                val requestBody = InputValidator.instance.createJsonRequestBody(body)
                loginService.verifySmsCode(requestBody)
            },
            onSuccess = { data ->
                // 跳转到设置新密码界面
                val intent = Intent(this, AccountInputPswActivity::class.java)
                intent.putExtra("isNeedInputPswAgain", true)
                intent.putExtra("account", strAccount)
                intent.putExtra("verifycode", strVerifyCode)
                intent.putExtra("isEmailType", isEmailType)
                intent.putExtra("JUMP_FROM", jumpFrom)
                intent.putExtra("JUMP_FROM_ACTIVITY", jumpFromActivity)

                // 如果是忘记密码流程，传递verify_token
                if (jumpFromActivity == "JUMP_FROM_FORGET_PSW") {
                    // Only the forget-password flow forwards the verify_token from the response.
                    intent.putExtra(
                        "verify_token",
                        data.verify_token
                    )
                }
                AccountInputPswActivity.start(this, intent)
                finish()
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 在创建 Activity 之前设置主题，确保主题在视图创建前生效
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarColor(this, R.color.white, false)

        // Defaults to true when the extra is missing.
        isEmailType = intent.getBooleanExtra("isEmailType", true)
        strAccount = getExtraString("account")
        jumpFromActivity = getExtraString("JUMP_FROM_ACTIVITY")
        jumpFrom = getExtraString("JUMP_FROM")
        strVerifyCode = getExtraString("verifycode")
        sendEmailAddress = getExtraString("sendemail")

        // Must run after the extras above are read, because it uses strVerifyCode and
        // sendEmailAddress.
        initView()

        // 延迟3秒后发送验证邮件
        resendHandler.postDelayed({
            sendVerifyEmail()
        }, 3000)
    }

    /**
     * Passes the address, the localized verify_email string and the code to EmailUtil.
     */
    private fun sendVerifyEmail() {
        EmailUtil.sendEmail(
            this,
            sendEmailAddress,
            StringResUtils.getStringWithFallback(
                "verify_email",
                this,
                R.string.verify_email
            ),
            strVerifyCode
        )
    }

    /**
     * If the activity is destroyed within the three-second delay, the pending send is dropped and
     * no email is handed off.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 清除所有待执行的任务
        resendHandler.removeCallbacksAndMessages(null)
    }
}
