/*
 * Lets the user type a password, plus a confirmation in some flows, and submits it as a register,
 * bind or forgot-password request, chosen by the JUMP_FROM_ACTIVITY extra. onCreate copies the
 * extras into fields and then calls initView, which labels the views, wires the listeners and
 * connects to the view model. Clicks push intents into three PublishSubjects, and mergeIntents
 * joins them behind an InitialIntent; every emitted state goes to render. render navigates by the
 * same source value once a BindSuccess event arrives, and also reflects loading and network
 * errors. All view lookups go through findViewCached, which remembers findViewById results.
 */
package com.galvilio.norleRix.ui.bindaccount

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.account3.InputPswViewState
import app.password.PasswordUtils
import app.theme.ThemeManager
import org.greenrobot.eventbus.EventBus
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.login.LoginMsgActivity
import com.galvilio.norleRix.ui.login.LoginNewActivity
import com.galvilio.norleRix.ui.userinfo.ICAUserInfoEditActivity
import com.galvilio.norleRix.ui.widget.password_safe.ICAPasswordSafeView
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

class AccountInputPswActivity : BaseActivity<InputPswIntent, InputPswViewState>(){

    /**
     * requireViewModel returns this field. It must be assigned before initView runs, because
     * reading an unassigned lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel : InputPswViewModel;
    /**
     * Keys are view ids. Only views that were found are stored, so an id absent from the layout is
     * searched for again on every call.
     */
    private val viewCache: MutableMap<Int, View?>? = LinkedHashMap()

    private fun initView() {
        val isChinese = SpHelper.isSimplifiedChinese()
        var activityTitle: String? = ""
        var buttonText: String? = ""
        // The source string picks the toolbar title and the button label; with a null or
        // unrecognized source both stay empty strings. For example, "JUMP_FROM_FORGET_PSW" gives
        // the "title_forget_psw" title and the "next" label, each with its own fallback id.
        if (fromActivity != null) {
            when (fromActivity!!) {
                "JUMP_FROM_REGISTER" -> {
                    activityTitle = StringResUtils.getStringWithFallback("register", this, 2131953115)
                    buttonText = StringResUtils.getStringWithFallback("register", this, 2131953115)
                }
                "JUMP_FROM_BIND_ACCOUNT" -> {
                    // Simplified-Chinese users get the bind_account wording and everyone else gets
                    // bind_email_key; each wording has its own fallback id.
                    val bindAccountResName = if (isChinese) "bind_account" else "bind_email_key"
                    val bindAccountDefaultId =
                        if (isChinese) 2131951781 else 2131951790
                    activityTitle = StringResUtils.getStringWithFallback(bindAccountResName, this, bindAccountDefaultId)
                    buttonText = StringResUtils.getStringWithFallback("next", this, 2131952844)
                }
                "JUMP_FROM_FORGET_PSW" -> {
                    activityTitle = StringResUtils.getStringWithFallback("title_forget_psw", this, 2131953416)
                    buttonText = StringResUtils.getStringWithFallback("next", this, 2131952844)
                }
                "JUMP_FROM_ONE_KEY_OR_MSG_LOGIN" -> {
                    activityTitle = StringResUtils.getStringWithFallback("psw_setting", this, 2131953103)
                    buttonText = StringResUtils.getStringWithFallback("next", this, 2131952844)
                }
            }
        }

        // 设置 Toolbar 标题文本
        val toolbarTitle = findViewCached(R.id.toolbar_title) as QMUIAlphaTextView
        toolbarTitle.text = activityTitle
        (findViewCached(R.id.back) as ImageView).setOnClickListener { view -> finish() }

        val tvPswTitle = findViewCached(R.id.tv_psw_title) as AppCompatTextView
        tvPswTitle.text = StringResUtils.getStringWithFallback("tips_psw_input", this, 2131953392)

        val tvPswTips = findViewCached(R.id.tv_psw_tips) as AppCompatTextView
        tvPswTips.text = StringResUtils.getStringWithFallback("tips_psw_setting", this, 2131953393)

        val tvPswAgainTitle = findViewCached(R.id.tv_psw_again_title) as AppCompatTextView
        tvPswAgainTitle.text = StringResUtils.getStringWithFallback("psw_confirm", this, 2131953102)

        val tvPswAgainTips = findViewCached(R.id.tv_psw_again_tips) as AppCompatTextView
        tvPswAgainTips.text = StringResUtils.getStringWithFallback("tips_psw_setting", this, 2131953393)

        val etPsw = findViewCached(R.id.et_psw) as AppCompatEditText
        etPsw.hint = StringResUtils.getStringWithFallback("warn_psw_input", this, 2131953549)

        val etPswAgain = findViewCached(R.id.et_psw_again) as AppCompatEditText
        etPswAgain.hint = StringResUtils.getStringWithFallback("warn_psw_input_again", this, 2131953550)

        // 设置按钮文字
        val btNext = findViewCached(R.id.bt_next) as AppCompatButton
        btNext.text = buttonText

        // 控制"忘记密码"文字显示
        val tvForgetPsw = findViewCached(R.id.tv_forget_psw) as AppCompatTextView
        tvForgetPsw.text = StringResUtils.getStringWithFallback("forget_psw", this, R.string.forget_psw)
        // The forgot-password link shows only in single-field mode (needInputPswAgain false),
        // while the strength view below shows only in two-field mode, so exactly one of the two is
        // visible.
        tvForgetPsw.visibility = if (needInputPswAgain) View.GONE else View.VISIBLE

        // 控制密码安全文字是否显示
        val passwordSafeView = findViewCached(R.id.view_password_safe) as ICAPasswordSafeView
        passwordSafeView.visibility = if (needInputPswAgain) View.VISIBLE else View.GONE

        etPswAgain.imeOptions = EditorInfo.IME_ACTION_DONE

        // Passes the current account and emailType to ForgetPswActivity, tagged with the
        // JUMP_FROM_BIND source.
        tvForgetPsw.setOnClickListener { view ->
            val intent = Intent(this@AccountInputPswActivity, ForgetPswActivity::class.java)
            intent.putExtra("JUMP_FROM", "JUMP_FROM_BIND")
            intent.putExtra("account", account)
            intent.putExtra("isEmailType", emailType)
            ForgetPswActivity.start(this@AccountInputPswActivity, intent)
        }

        etPsw.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Only et_psw has a watcher, so edits to et_psw_again never change whether bt_next
                // is enabled.
                updateNextButton()
                // 实时更新密码安全视图
                if (needInputPswAgain) {
                    val psw = PasswordUtils.getTrimmedText(findViewCached(R.id.et_psw) as AppCompatEditText)
                    val passwordSafeView = findViewCached(R.id.view_password_safe) as ICAPasswordSafeView
                    passwordSafeView.setPassword(psw)
                }
            }
            override fun afterTextChanged(editable: Editable) {}
        })

        //已有账号点击，跳转登录
        val tvhadAccountLogin = findViewCached(R.id.tv_had_account_login) as AppCompatTextView
        tvhadAccountLogin.text = StringResUtils.getStringWithFallback("login_account", this, 2131952712)
        // Also closes any LoginMsgActivity still on the stack and closes this screen, so returning
        // from login does not land back here.
        tvhadAccountLogin.setOnClickListener(View.OnClickListener { view ->
            LoginNewActivity.start(this@AccountInputPswActivity)
            ActivityUtils.finishActivity(LoginMsgActivity::class.java)
            finish()
        })

        (findViewCached(R.id.iv_psw_visi) as ImageView).setOnClickListener(View.OnClickListener { view ->
            pswVisible = !pswVisible
            // Flips visibility for et_psw: the icon switches between two drawables,
            // HideReturnsTransformationMethod shows plain text, PasswordTransformationMethod masks
            // it, and setSelection moves the cursor back to the end of the text after the switch.
            val imgRes = if (pswVisible) 2131689922 else 2131689921
            (findViewCached(R.id.iv_psw_visi) as ImageView).setImageResource(imgRes)
            (findViewCached(R.id.et_psw) as AppCompatEditText).transformationMethod =
                if (pswVisible) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            (findViewCached(R.id.et_psw) as AppCompatEditText).setSelection((findViewCached(R.id.et_psw) as AppCompatEditText).text.toString().length)
        })

        (findViewCached(R.id.iv_psw_again_visi) as ImageView).setOnClickListener(View.OnClickListener { view ->
            pswAgainVisible = !pswAgainVisible
            // Same toggle for et_psw_again, with its own flag, so the two fields switch
            // independently.
            val imgRes = if (pswAgainVisible) 2131689922 else 2131689921
            (findViewCached(R.id.iv_psw_again_visi) as ImageView).setImageResource(imgRes)
            (findViewCached(R.id.et_psw_again) as AppCompatEditText).transformationMethod =
                if (pswAgainVisible) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            (findViewCached(R.id.et_psw_again) as AppCompatEditText).setSelection((findViewCached(R.id.et_psw_again) as AppCompatEditText).text.toString().length)
        })

        (findViewCached(R.id.bt_next) as AppCompatButton).setOnClickListener { view ->
            //判断登录规则
            val psw = (findViewCached(R.id.et_psw) as AppCompatEditText).text.toString().trim()
            // In two-field mode, a password that fails either the strength rule or the length rule
            // makes the strength view shake its unmet rules, and nothing is sent. In single-field
            // mode the only gate is the 6 to 16 length check in updateNextButton.
            if (needInputPswAgain && (!PasswordUtils.isStrongEnough(psw) || !PasswordUtils.isValidLength(psw))) {
                (findViewCached(R.id.view_password_safe) as ICAPasswordSafeView).shakeInvalidRules(psw)
                return@setOnClickListener
            }
            if (fromActivity != null) {
                // Register and one-key/SMS login both send ClickRegisterIntent through
                // registerSubject, with both field values and the verify code. Bind sends the
                // stored third-party openid, token and platform together with the account. The !!
                // reads need the matching extras from onCreate, or the click throws
                // NullPointerException.
                when (fromActivity!!) {
                    "JUMP_FROM_REGISTER" -> registerSubject.onNext(
                        InputPswIntent.ClickRegisterIntent(
                            account!!,
                            psw,
                            (findViewCached(R.id.et_psw_again) as AppCompatEditText).text.toString().trim(),
                            verifyCode!!,
                            emailType
                        )
                    )
                    "JUMP_FROM_BIND_ACCOUNT" -> bindSubject.onNext(
                        InputPswIntent.ClickBindIntent(
                            emailType,
                            SpHelper.getThirdOpenid(),
                            SpHelper.getThirdAccessToken(),
                            SpHelper.getThirdPlatform(), account!!, psw
                        )
                    )
                    "JUMP_FROM_FORGET_PSW" -> {
                        val pswAgain = (findViewCached(R.id.et_psw_again) as AppCompatEditText).text.toString().trim()
                        // Only the forgot-password path compares the two fields. In two-field mode
                        // a mismatch shows a toast and sends no intent.
                        if (needInputPswAgain && psw != pswAgain) {
                            ToastUtil.showShortToast(StringResUtils.getStringWithFallback("warn_twice_psw_not_match", this@AccountInputPswActivity, R.string.warn_twice_psw_not_match))
                            return@setOnClickListener
                        }
                        forgetPswSubject.onNext(
                            InputPswIntent.ClickForgetPswIntent(account!!, verifyToken!!, psw, emailType)
                        )
                    }
                    "JUMP_FROM_ONE_KEY_OR_MSG_LOGIN" -> registerSubject.onNext(
                        InputPswIntent.ClickRegisterIntent(account!!, psw, (findViewCached(R.id.et_psw_again) as AppCompatEditText).text.toString().trim(), verifyCode!!, emailType)
                    )
                }
            }
        }

        // The state subscription is made before bindIntents, so render is already attached when
        // InitialIntent and later clicks reach the view model.
        requireViewModel().state.`as`(AutoDispose.autoDisposable(v())).subscribe(Consumer {
            render(it)
        })
        requireViewModel().bindIntents(mergeIntents())
    }

    private fun updateNextButton() {
        val psw = PasswordUtils.getTrimmedText(findViewCached(R.id.et_psw) as AppCompatEditText)
        // Single-field mode enables bt_next only for 6 to 16 characters after trimming: 5 stays
        // disabled, 6 and 16 enable it, and 17 disables it again.
        if (!needInputPswAgain) {
            val isValidLength = psw.length in 6..16
            ViewHelper.setViewEnabledWithAlpha(findViewCached(R.id.bt_next) as AppCompatButton, isValidLength)
            return
        }
        // Two-field mode only asks for a non-empty first field and leaves the strength and length
        // rules to the click handler.
        val isValid = !TextUtils.isEmpty(psw)
        ViewHelper.setViewEnabledWithAlpha(findViewCached(R.id.bt_next) as AppCompatButton, isValid)

    }

    /**
     * Returns the cached view if there is one; otherwise it looks the view up and stores any
     * non-null result. Callers cast the result to a non-null type with as, so an id missing from
     * the layout fails at that cast.
     */
    fun findViewCached(viewID: Int): View? {
        val viewCache: MutableMap<Int, View?>? = viewCache
        var view = viewCache!!.get(viewID)
        if (view == null) {
            view = findViewById<View?>(viewID)
            if (view != null) {
                this.viewCache!!.put(viewID, view)
            }
        }
        return view
    }

    fun requireViewModel(): InputPswViewModel{
        return mViewModel;
    }

    fun mergeIntents(): Observable<InputPswIntent>{

        // PublishSubject delivers only to subscribers present at onNext, so clicks reach the view
        // model only once this merged stream is subscribed in bindIntents. startWith makes
        // InitialIntent the first item on that subscription.
        return  Observable.mergeArray(bindSubject, registerSubject, forgetPswSubject).startWith(InputPswIntent.InitialIntent);
    }

    override fun render(state: InputPswViewState) {
        //登录成功
        if (state.uiEvent is InputPswViewState.UiEvent.BindSuccess) {
            if (fromActivity != null) {
                when (fromActivity) {
                    "JUMP_FROM_REGISTER" -> {
                        val editIntent = Intent(this, ICAUserInfoEditActivity::class.java)
                        editIntent.putExtra("type", 2)
                        editIntent.putExtra("valueAccount", (state.uiEvent as InputPswViewState.UiEvent.BindSuccess).loginUser.account)
                        ICAUserInfoEditActivity.launch(this, editIntent)
                        ActivityUtils.finishActivity(RegisterNewActivity::class.java)
                        ActivityUtils.finishActivity(LoginMsgActivity::class.java)
                        finish()
                        return
                    }

                    "JUMP_FROM_BIND_ACCOUNT" -> {
                        LogHelper.logInfo(x(), SpHelper.hasUser().toString())
                        // After binding, a stored user leads to MainActivity. Without one, the
                        // profile editor opens with type 2 but no account value.
                        if (SpHelper.hasUser()) {
                            MainActivity.start(this)
                        } else {
                            val editIntent = Intent(this, ICAUserInfoEditActivity::class.java)
                            editIntent.putExtra("type", 2)
                            ICAUserInfoEditActivity.launch(this, editIntent)
                        }
                        finish()
                        return
                    }

                    "JUMP_FROM_FORGET_PSW" -> {
                        ToastUtil.showShortToast(StringResUtils.getStringWithFallback("modify_success", this, 2131952788))
                        // Posting EventForgetPswSuccess on the default EventBus lets subscribers
                        // elsewhere react to the completed reset.
                        EventBus.getDefault().post(MessageEvent(Constants.EventForgetPswSuccess, 0))
                        finish()
                        return
                    }

                    "JUMP_FROM_ONE_KEY_OR_MSG_LOGIN" -> {
                        val editIntent = Intent(this, ICAUserInfoEditActivity::class.java)
                        editIntent.putExtra("type", 2)
                        editIntent.putExtra("valueAccount", (state.uiEvent as InputPswViewState.UiEvent.BindSuccess).loginUser.account)
                        ICAUserInfoEditActivity.launch(this, editIntent)
                        ActivityUtils.finishActivity(RegisterNewActivity::class.java)
                        ActivityUtils.finishActivity(LoginMsgActivity::class.java)
                        finish()
                    }
                }
            }
        }
        // Every state not returned from above reaches the loading and error handling, so one state
        // can carry both an event and errors.
        if (state.isLoading) {
            this.D()
        } else {
            this.y()
        }
        // render keeps no record of errors it has already shown, so each state with a non-null
        // errors value shows it again.
        if (state.errors != null) {
            NetworkErrorHelper.showNetworkError(this, state.errors)
        }
    }

    /**
     * Set from the isNeedInputPswAgain extra. False means single-field mode: forgot link and 6 to
     * 16 length gate. True means two-field mode: strength view, strength and length rules, and a
     * match check on the forgot-password path.
     */
    private var needInputPswAgain = false
    /** 是否显示密码 */
    private var pswVisible = false
    /** 是否显示第二次密码 */
    private var pswAgainVisible = false
    /**
     * Holds the JUMP_FROM_ACTIVITY extra and becomes null when that extra is absent. In that case
     * no title, label, click intent or navigation is chosen.
     */
    private var fromActivity: String? = ""
    /** 验证码 */
    private var verifyCode: String? = ""
    /** 账号 */
    private var account: String? = ""
    /** 是邮箱还是手机 */
    private var emailType = true
    /** 忘记密码的校验 token */
    private var verifyToken: String? = ""
    private var jumpFrom: String? = ""

    /**
     * Each request kind gets its own subject; the click handler pushes into them and mergeIntents
     * combines them into one stream.
     */
    val bindSubject: PublishSubject<InputPswIntent> = PublishSubject.create();
    val registerSubject: PublishSubject<InputPswIntent> = PublishSubject.create();
    val forgetPswSubject: PublishSubject<InputPswIntent> = PublishSubject.create();

    override fun A(): Int = 2131558443

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme is called before super.onCreate because Android needs the theme set before any
        // views are inflated.
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarColor(this, 2131100564, false)
        needInputPswAgain = intent.getBooleanExtra("isNeedInputPswAgain", false)
        fromActivity = intent.getStringExtra("JUMP_FROM_ACTIVITY")
        if (intent != null) {
            if (fromActivity != null) {
                // Each source reads only the extras its flow uses; other fields keep their
                // defaults. A missing key still replaces the field with null, because
                // getStringExtra returns null for it.
                when (fromActivity) {
                    "JUMP_FROM_REGISTER" -> {
                        account = intent.getStringExtra("account")
                        verifyCode = intent.getStringExtra("verifycode")
                        emailType = intent.getBooleanExtra("isEmailType", true)
                    }

                    "JUMP_FROM_BIND_ACCOUNT" -> {
                        emailType = intent.getBooleanExtra("isEmailType", true)
                        account = intent.getStringExtra("account")
                    }

                    "JUMP_FROM_FORGET_PSW" -> {
                        emailType = intent.getBooleanExtra("isEmailType", true)
                        account = intent.getStringExtra("account")
                        verifyToken = intent.getStringExtra("verify_token")
                        jumpFrom = intent.getStringExtra("JUMP_FROM")
                    }

                    "JUMP_FROM_ONE_KEY_OR_MSG_LOGIN" -> {
                        account = intent.getStringExtra("account")
                        verifyCode = intent.getStringExtra("verifycode")
                        // One-key/SMS login ignores isEmailType and always sets emailType to
                        // false.
                        emailType = false
                    }
                }
            }
        }
        // initView runs last, after every field it reads has been filled from the intent.
        initView()
    }

    override fun C() {
        super.C()
        (findViewCached(R.id.bt_next) as AppCompatButton).setBackground(
            ViewHelper.createRoundedDrawable(
                ThemeManager.getThemeColor(), SizeUtils.dp2px(12f)
            )
        )
        // Along with the 12dp rounded bt_next background above, both eye icons are tinted with the
        // current theme color, so the accent follows the active theme.
        val color = ThemeManager.getThemeColor()
        ViewHelper.tintImageViews(
            color,
            findViewCached(R.id.iv_psw_visi) as ImageView,
            findViewCached(R.id.iv_psw_again_visi) as ImageView
        )
    }

    companion object {
        /**
         * Only starts the given intent, so the caller must set the target class,
         * JUMP_FROM_ACTIVITY and the extras that onCreate reads for that source.
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

}
