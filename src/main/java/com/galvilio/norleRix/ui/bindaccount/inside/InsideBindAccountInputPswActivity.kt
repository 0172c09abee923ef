/*
 * Collects a new password, plus a confirmation when binding, and submits it to the account-modify
 * endpoint. onCreate reads ACCOUNT_TYPE, treats 606 and 607 as modify mode, and loads account and
 * verify code for 602 and 603 before initView sets texts, hides the confirmation row in modify
 * mode and wires listeners. A shared TextWatcher keeps the next button enabled or disabled, and
 * onNextClick hands the trimmed entry to submitPassword, which sends a double-hashed password. On
 * success, modify mode opens InsideBindAccountActivity, while bind mode saves credentials in
 * SpHelper, posts a success event and finishes.
 */
package com.galvilio.norleRix.ui.bindaccount.inside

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
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import app.di2.RemoteDataSource
import app.di2.Repository
import app.password.PasswordUtils
import app.theme.ThemeManager
import com.blankj.utilcode.util.SizeUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.ModifyAccountReqModel
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.JsonModel
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @title输入密码
 */
class InsideBindAccountInputPswActivity : BaseEasyActivity() {

    /**
     * Used only by submitPassword to reach the login service; it is not assigned in this class, so
     * it must be set before a submit or the lateinit read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var repository: Repository
    /**
     * Read from the ACCOUNT_TYPE extra in onCreate, 0 when absent; it chooses the title, which
     * fields show and what a successful submit does.
     */
    var mAccountType = 0
    /**
     * True only for types 606 and 607; then only the first field counts and the request carries an
     * empty account and code.
     */
    var isModifyMode = false
    private var pswVisi = false
    private var psAgaininVisi = false
    var verifyCode: String = ""
    var mAccount: String = ""

    override fun getLayoutId(): Int = R.layout.activity_inside_bind_account_input_psw
    /**
     * Paints the next button with the theme color and 12dp rounded corners, and tints both
     * visibility icons to match.
     */
    override fun initData() {
        super.initData()
        val mbtBind: AppCompatButton = findViewById(R.id.bt_next)
        mbtBind.setBackground(ViewHelper.createRoundedDrawable(ThemeManager.getThemeColor(), SizeUtils.dp2px(12f)))

        val themeColor = ThemeManager.getThemeColor()
        val lookPsw: ImageView =  findViewById(R.id.iv_psw_visi)
        val lookPswAgain: ImageView = findViewById(R.id.iv_psw_again_visi)
        ViewHelper.tintImageViews(themeColor,lookPsw,lookPswAgain)
    }

    companion object {
        /**
         * Only forwards the given intent, so the caller must put ACCOUNT_TYPE, and for 602/603
         * account and verifycode, into it.
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    /**
     * Appends the fixed suffix "hx", applies InputValidator.md5 and uppercases, then hashes and
     * uppercases the result again; the same value goes to the server and to SpHelper.setPsw, so
     * both uses must stay in step.
     */
    private fun hashPassword(str: String): String {
        return InputValidator.md5(InputValidator.md5(str + "hx").uppercase()).uppercase()
    }

    private fun initView() {
        // Types 602/604 get the bind-email title, 603/605 bind-phone, 606 modify-email and 607
        // modify-phone; any other type, including the default 0, leaves the title empty.
        val title = when (mAccountType) {
            602,
            604 -> StringResUtils.getStringWithFallback("bind_email_key", this, R.string.bind_email)

            603,
            605 -> StringResUtils.getStringWithFallback("bind_phone_number_key", this, R.string.bind_phone_number)

            606 -> StringResUtils.getStringWithFallback("modify_email_key", this, R.string.modify_email)

            607 -> StringResUtils.getStringWithFallback("modify_phone_number_key", this, R.string.modify_phone_number)

            else -> ""
        }

        val mTitle: QMUIAlphaTextView = findViewById(R.id.toolbar_title)
        mTitle.setText(title)

        val mBack: ImageView = findViewById(R.id.back)
        mBack.setOnClickListener(View.OnClickListener { onBackClick(it) })

        val tv_psw_title: AppCompatTextView = findViewById(R.id.tv_psw_title)
        tv_psw_title.setText(StringResUtils.getStringWithFallback("tips_psw_input", this, R.string.tips_psw_input))

        val tv_psw_tips: AppCompatTextView = findViewById(R.id.tv_psw_tips)
        tv_psw_tips.setText(StringResUtils.getStringWithFallback("tips_psw_setting", this, R.string.tips_psw_setting))

        val tv_psw_again_title: AppCompatTextView = findViewById(R.id.tv_psw_again_title)
        tv_psw_again_title.setText(StringResUtils.getStringWithFallback("psw_confirm", this, R.string.psw_confirm))

        val tv_psw_again_tips: AppCompatTextView = findViewById(R.id.tv_psw_again_tips)
        tv_psw_again_tips.setText(StringResUtils.getStringWithFallback("tips_psw_setting", this, R.string.tips_psw_setting))

        val et_psw: AppCompatEditText = findViewById(R.id.et_psw)
        et_psw.setHint(StringResUtils.getStringWithFallback("warn_psw_input", this, R.string.warn_psw_input))

        val et_psw_again: AppCompatEditText = findViewById(R.id.et_psw_again)
        et_psw_again.setHint(StringResUtils.getStringWithFallback("warn_psw_input_again", this, R.string.warn_psw_input_again))

        val bt_next: AppCompatButton = findViewById(R.id.bt_next)
        bt_next.setText(StringResUtils.getStringWithFallback("next", this, R.string.next))

        // With no second field in modify mode the keyboard shows Done; otherwise Next moves on
        // toward the confirmation field.
        if (isModifyMode) {
            et_psw.setImeOptions(EditorInfo.IME_ACTION_DONE)
        } else {
            et_psw.setImeOptions(EditorInfo.IME_ACTION_NEXT)
        }


        // Modify mode needs one entry, so the confirmation row and the first field's visibility
        // toggle are hidden; the toggle still gets its listener below but cannot be tapped while
        // gone.
        if (mAccountType == 607 || mAccountType == 606) {
            val ll_psw_again: LinearLayoutCompat = findViewById(R.id.ll_psw_again)
            ll_psw_again.visibility = View.GONE
            val iv_psw_visi: ImageView = findViewById(R.id.iv_psw_visi)
            iv_psw_visi.visibility = View.GONE
        }


        val iv_psw_visi: ImageView = findViewById(R.id.iv_psw_visi)
        iv_psw_visi.setOnClickListener { onPswVisibleClick(it) }
        val iv_psw_again_visi: ImageView = findViewById(R.id.iv_psw_again_visi)
        iv_psw_again_visi.setOnClickListener { onPswAgainVisibleClick(it) }

        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateNextButtonState()
            }

            override fun afterTextChanged(s: Editable) {
            }
        }
        et_psw.addTextChangedListener(textWatcher)
        et_psw_again.addTextChangedListener(textWatcher)

        val bt_bind: AppCompatButton = findViewById(R.id.bt_next)
        bt_bind.setOnClickListener { onNextClick(it) }

        // Sets the starting state before any typing, while both fields are still empty.
        updateNextButtonState()
    }

    fun updateNextButtonState() {

        val psw = findViewById<AppCompatEditText>(R.id.et_psw).text.toString().trim()

        if (isModifyMode) {
            // Counts trimmed characters: 5 keeps the button disabled, 6 through 16 enable it, 17
            // disables it again.
            val pattern = 6 <= psw.length && psw.length < 17
            ViewHelper.setViewEnabledWithAlpha(findViewById(R.id.bt_next), pattern)
        } else {
            val pswAgain = findViewById<AppCompatEditText>(R.id.et_psw_again).text.toString().trim()
            // Only the confirmation entry is checked here, against PasswordUtils strength and
            // length rules; whether it equals the first entry is left to onNextClick.
            val i = !TextUtils.isEmpty(pswAgain) && PasswordUtils.isStrongEnough(pswAgain) && PasswordUtils.isValidLength(pswAgain)
            ViewHelper.setViewEnabledWithAlpha(findViewById(R.id.bt_next), i)
        }

    }

    /**
     * Runs through the base class's launchRequest: the request block builds a
     * ModifyAccountReqModel from account, hashed password, stored token and verify code,
     * serializes it to a JSON body and calls modifyAccount, and onSuccess receives the resulting
     * LoginResp.
     */
    private fun submitPassword(psw: String) {
        launchRequest(
            request = {
                val mAPIModifyRequest = ModifyAccountReqModel(
                    if (isModifyMode) "" else mAccount,
                    hashPassword(psw),
                    SpHelper.getToken(),
                    if (isModifyMode) "" else verifyCode
                )

                val json = JsonModel.toJson3(mAPIModifyRequest)
                val service = (repository.remoteDataSource as RemoteDataSource)
                    .serviceManager.loginService
                val body = InputValidator
                    .createJsonRequestBody(json)
                service.modifyAccount(body)
            },
            onSuccess = { response: LoginResp ->
                if (isModifyMode) {
                    // Hands on the entered text unhashed together with the type; this path does
                    // not call finish.
                    InsideBindAccountActivity.start(this, Intent(this, InsideBindAccountActivity::class.java).apply {
                        putExtra("password", psw)
                        putExtra("ACCOUNT_TYPE", mAccountType)
                    })
                } else {
                    ToastUtil.showToast(StringResUtils.getStringWithFallback("bind_succeseful", this, R.string.bind_succese))
                    // Only 602 and 603 update stored credentials; 604 and 605 just show the toast
                    // and finish.
                    if (602 == mAccountType) {
                        // 更改本地email
                        SpHelper.setEmail(mAccount)
                        SpHelper.setEmailType(true)
                        // Stores the hashed form, not the entered text, and marks it as
                        // remembered.
                        SpHelper.setPsw(hashPassword(psw))
                        SpHelper.setRememberPsw(true)

                        // Every registered subscriber receives this, including other open
                        // instances of this activity.
                        EventBus.getDefault().post(MessageEvent(Constants.EventCombineEmailSuccess, -1))
                    } else if (603 == mAccountType) {
                        // 更改本地 phone
                        SpHelper.setPhone(mAccount)
                        SpHelper.setEmailType(false)
                        SpHelper.setPsw(hashPassword(psw))
                        SpHelper.setRememberPsw(true)

                        EventBus.getDefault().post(MessageEvent(Constants.EventCombinePhoneSuccess, -1))
                    }

                    finish()
                }
            }
        )
    }

    private fun onPswVisibleClick(v: View) {
        pswVisi = !pswVisi
        findViewById<ImageView>(R.id.iv_psw_visi).setImageResource(if (pswVisi) R.drawable.uval_psw_visible else R.drawable.uval_psw_invisible)
        val et = findViewById<AppCompatEditText>(R.id.et_psw)
        et.setTransformationMethod(if (pswVisi) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance())
        // Keeps the cursor at the end of the text after switching between masked and plain
        // display.
        et.setSelection(et.text.toString().length)
    }

    private fun onPswAgainVisibleClick(v: View) {
        psAgaininVisi = !psAgaininVisi
        findViewById<ImageView>(R.id.iv_psw_again_visi).setImageResource(if (psAgaininVisi) R.drawable.uval_psw_visible else R.drawable.uval_psw_invisible)
        val et = findViewById<AppCompatEditText>(R.id.et_psw_again)
        et.setTransformationMethod(if (psAgaininVisi) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance())
        et.setSelection(et.text.toString().length)
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onNextClick(v: View) {
        var psw = findViewById<AppCompatEditText>(R.id.et_psw).text.toString().trim()
        val pswAgain = findViewById<AppCompatEditText>(R.id.et_psw_again).text.toString().trim()
        // In modify mode the hidden confirmation field is ignored; otherwise a mismatch shows a
        // toast and nothing is sent.
        if (!isModifyMode) {
            if (psw != pswAgain) {
                ToastUtil.showToast(StringResUtils.getStringWithFallback("warn_twice_psw_not_match", this, R.string.warn_twice_psw_not_match))
                return
            }
        }
        submitPassword(psw)
    }

    // ------------------------- lifecycle -------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        val theme = ThemeManager.getThemeStyleRes()
        // Applied before super.onCreate so the chosen theme affects the views created afterwards.
        setTheme(theme)
        super.onCreate(savedInstanceState)

        // EventBus throws when the same subscriber registers twice, so a repeat registration is
        // skipped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        StatusBarHelper.setStatusBarColor(this, R.color.white, false)

        // Must be read before initView, which branches on the type and on isModifyMode.
        mAccountType = intent.getIntExtra("ACCOUNT_TYPE", 0)
        isModifyMode = mAccountType == 607 || mAccountType == 606
        if (mAccountType == 602 || mAccountType == 603) {
            this.mAccount = getExtraString("account")
            this.verifyCode = getExtraString("verifycode")
        }
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this)
    }


    // ------------------------- EventBus -------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: MessageEvent) {
        // Both success events close this screen, so a bind closes every open copy of it, not only
        // the one that submitted.
        when (msg.code) {
            Constants.EventCombinePhoneSuccess, Constants.EventCombineEmailSuccess -> {
                finish()
            }
        }
    }


}
