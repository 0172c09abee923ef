/*
 * Collects an account after a third-party login and asks the server to bind it to the stored
 * third-party identity. emailMode comes from SpHelper.isSimplifiedChinese and picks the title,
 * label, hint and which InputValidator check runs. On tap, the input is trimmed, validated and
 * classified as email or not. requestBind then sends a ThirdBindReqModel built from the openid,
 * access token and platform kept in SpHelper. Response code "0" opens
 * BindAccountVerifyCodeActivity, "11004" opens AccountInputPswActivity, and any other code toasts
 * the server message. job keeps the running request so that a new tap cancels it first.
 */
package com.galvilio.norleRix.ui.bindaccount

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SizeUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.ThirdBindReqModel
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.JsonModel
import com.galvilio.norleRix.utils.RegexUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import app.di2.RemoteDataSource
import app.di2.Repository
import app.di2.RequestExecutor
import app.theme.ThemeManager

/**
 * 第三方登录后绑定账号
 */
class BindAccountActivity : BaseEasyActivity() {

    override fun getLayoutId(): Int = R.layout.activity_bind_account

    companion object {
        fun start(activity: FragmentActivity) {
            val intent = Intent(activity, BindAccountActivity::class.java)
            activity.startActivity(intent)
        }
    }

    lateinit var repository: Repository

    /** The bind request in flight; a new one cancels it. */
    private var job: kotlinx.coroutines.Job? = null

    private var isThirdPartLogin = false
    /**
     * Set on each click before requestBind and read when the response arrives, so it always
     * reflects the latest submitted account.
     */
    private var isEmailInput = true
    /**
     * True for Simplified Chinese; this mode uses the general account validator, while other
     * languages use the email-only validator.
     */
    private var emailMode: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarColor(this, R.color.white, false)

        // 获取传入参数
        isThirdPartLogin = intent.getBooleanExtra("isThirdPartLogin", false)
        emailMode = SpHelper.isSimplifiedChinese()

        initView()
    }

    private fun initView() {
        // 根据语言模式设置标题
        val titleText = if (emailMode) {
            StringResUtils.getStringWithFallback(
                "bind_account",
                this,
                R.string.bind_account
            )
        } else {
            StringResUtils.getStringWithFallback(
                "bind_email_key",
                this,
                R.string.bind_email_key
            )
        }

        findViewById<QMUIAlphaTextView>(R.id.toolbar_title).apply {
            text = titleText
        }

        // 设置返回按钮点击事件
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

        // 隐藏小标题
        findViewById<LinearLayoutCompat>(R.id.ll_account_title).isEnabled = false
        findViewById<AppCompatTextView>(R.id.tv_account_title_small).visibility = View.GONE

        setupAccountInput()

        // 设置按钮文本并绑定点击事件
        findViewById<AppCompatButton>(R.id.bt_bind_account).text =
            StringResUtils.getStringWithFallback("bind_account", this, R.string.bind_account)
        findViewById<AppCompatButton>(R.id.bt_bind_account).setOnClickListener {
            onBindClick()
        }

        val background = ViewHelper.createRoundedDrawable(
            ThemeManager.getThemeColor(),
            SizeUtils.dp2px(12f)
        )
        findViewById<AppCompatButton>(R.id.bt_bind_account).background = background
    }

    private fun setupAccountInput() {
        // 清空账号输入框
        findViewById<AppCompatEditText>(R.id.et_account).setText(null)

        // 设置账号标题和提示文本
        val titleText = if (emailMode) {
            // The title and hint are looked up by a fixed resource id for each mode.
            StringResUtils.getTranslatedString(2131951662)
        } else {
            StringResUtils.getTranslatedString(2131952391)
        }
        findViewById<AppCompatTextView>(R.id.tv_account_title).text = titleText

        // 设置提示文本
        val hintText = if (emailMode) {
            StringResUtils.getTranslatedString(2131953530)
        } else {
            StringResUtils.getTranslatedString(2131953396)
        }
        findViewById<AppCompatEditText>(R.id.et_account).hint = hintText

        //重置最大输入字符数
        findViewById<AppCompatEditText>(R.id.et_account).apply {
            // 设置输入限制
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            // Assigning filters replaces the whole array, so any filter declared in the layout is
            // dropped and only the 1000-character cap remains.
            filters = arrayOf(
                InputFilter.LengthFilter(1000)
            )
        }
    }

    private fun onBindClick() {
        // Trimming keeps surrounding spaces out of both validation and the request.
        val account = findViewById<AppCompatEditText>(R.id.et_account).text.toString().trim()

        // 验证输入
        if (!validateAccount(account)) {
            return
        }

        // Decided by RegexUtils alone, independent of emailMode, so in the account mode a
        // non-email entry is sent with isEmailType false.
        isEmailInput = RegexUtils.isEmail(account)

        // 统一调用绑定接口
        requestBind(account)
    }

    /**
     * The validators return -1 for valid input. Any other value is an error code that
     * getErrorMessage turns into a toast, and the click stops there.
     */
    private fun validateAccount(account: String): Boolean {
        val validationResult = if (emailMode) {
            InputValidator.instance.validateAccount(account)
        } else {
            InputValidator.instance.validateEmailInput(account)
        }

        if (validationResult != -1) {
            val errorMessage = InputValidator.instance.getErrorMessage(validationResult)
            ToastUtil.showToast(errorMessage)
            return false
        }

        return true
    }

    /**
     * 请求绑定账号接口
     */
    fun requestBind(
        account: String
    ) {
        // 取消上一次未完成的请求
        job?.cancel()
        // The five lambdas are passed by position: the request, the response handler, the error
        // handler, and the last two show and hide the loading indicator.
        job = RequestExecutor.launchRequest(
            {
                // 使用Repository调用API
                val model = ThirdBindReqModel(
                    SpHelper.getThirdOpenid(),
                    SpHelper.getThirdAccessToken(),
                    SpHelper.getThirdPlatform(),
                    account,
                    ""
                )

                // 使用Repository调用API
                val loginService = (repository.remoteDataSource as RemoteDataSource).serviceManager.loginService
                // The model is serialized with toJson3 and wrapped as a JSON request body before
                // the suspend bind call.
                val body = JsonModel.toJson3(model)
                val requestBody = InputValidator.instance.createJsonRequestBody(body)
                loginService.bindAccountSuspend(requestBody) // 使用suspend版本
            },
            { response ->
                // 根据返回码处理不同情况
                when (response.code) {
                    "0" -> {
                        // 跳转验证码界面
                        val intent = Intent(this, BindAccountVerifyCodeActivity::class.java)
                        // The next screen receives the origin JUMP_FROM_BIND_ACCOUNT. In
                        // ActiveSendCodeActivity this origin makes the third request field 1.
                        intent.putExtra("isEmailType", isEmailInput)
                        intent.putExtra("account", account)
                        intent.putExtra(
                            "JUMP_FROM_ACTIVITY",
                            "JUMP_FROM_BIND_ACCOUNT"
                        )
                        BindAccountVerifyCodeActivity.start(this, intent)
                    }

                    "11004" -> {
                        // 跳转输入密码界面
                        val intent = Intent(this, AccountInputPswActivity::class.java)
                        // False here, while ActiveSendCodeActivity passes true for the same
                        // screen.
                        intent.putExtra("isNeedInputPswAgain", false)
                        intent.putExtra(
                            "JUMP_FROM_ACTIVITY",
                            "JUMP_FROM_BIND_ACCOUNT"
                        )
                        intent.putExtra("account", account)
                        intent.putExtra("isEmailType", isEmailInput)
                        AccountInputPswActivity.start(this, intent)
                    }

                    else -> {
                        // Any code other than "0" and "11004" shows the server's msg text.
                        ToastUtil.showToast(response.msg)
                    }
                }
            },
            {
                // 网络错误处理
                if (it is Exception) {
                    // Only an Exception produces the connection toast; any other Throwable shows
                    // nothing.
                    ToastUtil.showToast(
                        StringResUtils.getStringWithFallback(
                            "key_unable_connect_server",
                            BaseApplication.instance,
                            R.string.key_unable_connect_server
                        )
                    )
                }
            },
            {
                // Pairs with hideLoading below, so the indicator covers the request's lifetime.
                showLoading()
            },
            {
                hideLoading()
            }
        )
    }
}
