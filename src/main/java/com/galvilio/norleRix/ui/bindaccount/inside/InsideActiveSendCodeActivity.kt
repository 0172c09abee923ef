/*
 * Shows a screen asking the user to send a verification code by email, then confirms that code
 * with the server and either continues to a password screen or submits the account change
 * directly. onCreate reads the account, code, email address and type from the intent, plus a
 * password for type 606, builds the view, and after three seconds hands the code to EmailUtil.
 * Tapping the next button runs sendVerifyCode, whose success either starts
 * InsideBindAccountInputPswActivity or calls modifyAccount. The activity listens on EventBus and
 * closes on either combine success event, including the one modifyAccount posts.
 */
package com.galvilio.norleRix.ui.bindaccount.inside

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.SizeUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.ViewHelper

import app.theme.ThemeManager
import app.di2.Repository

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InsideActiveSendCodeActivity : BaseEasyActivity() {
    override fun getLayoutId(): Int = R.layout.activity_inside_active_send_code

    /**
     * Assigned from intent extras in onCreate and read by initView and both requests, so they must
     * be set before initView runs.
     */
    lateinit var account:String
    lateinit var verifyCode:String
    var sendEmail: String = ""
    var password:String = ""
    var accountType:Int = 0
    /**
     * Not assigned in this class, so it must be set before either request runs; both requests cast
     * its remoteDataSource to RemoteDataSource.
     */
    lateinit var  repository :Repository

    override fun initData() {
        super.initData()
        findViewById<AppCompatButton>(R.id.bt_next).background = ViewHelper.createRoundedDrawable(ThemeManager.getThemeColor(),  SizeUtils.dp2px(12f) )
    }



    /**
     * Created during field initialization with the no-argument Handler constructor, which binds to
     * the Looper of the constructing thread. It holds the delayed email send so onDestroy can
     * cancel it.
     */
    private  val handler = ActivityHandler()

    /**
     * Hashes twice: first the MD5 of the password with a fixed suffix appended, uppercased, then
     * the MD5 of that hex string, uppercased again. The server request and SpHelper.setPsw both
     * receive this same value.
     */
    private fun encryptPassword(psw:String): String {
        val firstMd5  = com.galvilio.norleRix.utils.InputValidator.instance.md5(psw + "hx").toUpperCase()
        val secondMd5 = com.galvilio.norleRix.utils.InputValidator.instance.md5(firstMd5).toUpperCase()
        return secondMd5
    }
    /**
     * 包含密码的mofidify账户,绑定操作也是用这个方法注册
     */
    fun modifyAccount(psw:String?){
        // On success, the toast uses the modify message only when accountType is 606 and the bind
        // message otherwise. The email is then saved and marked as email type, and
        // EventCombineEmailSuccess is posted before finish.
        this.launchRequest({
            var pswParams = ""
            // A null or empty password sends an empty psw field. For type 604, password stays "",
            // so this is the path taken.
            if (!psw.isNullOrEmpty()){
                pswParams = encryptPassword(psw)
            }
            val jsonString = com.galvilio.norleRix.utils.JsonModel.toJson3(
                com.galvilio.norleRix.entity.ModifyAccountReqModel(
                    account = account,
                    psw = pswParams,
                    token = com.galvilio.norleRix.utils.SpHelper.getToken(),
                    verifyCode = verifyCode
                )
            )
            val service = (repository.remoteDataSource as app.di2.RemoteDataSource).serviceManager.loginService
            val requestBody = com.galvilio.norleRix.utils.InputValidator.instance.createJsonRequestBody(jsonString)
            service.modifyAccount(requestBody)
        }, onSuccess = {
            val isModify = accountType == 606 // 修改邮箱
            val resId = if (isModify) R.string.modify_success else R.string.bind_succeseful
            ToastUtil.showToast(StringResUtils.getStringWithFallback(if (isModify) "modify_success" else "bind_succeseful", this, resId))
            com.galvilio.norleRix.utils.SpHelper.setEmail(account)
            com.galvilio.norleRix.utils.SpHelper.setEmailType(true)
            if (!psw.isNullOrEmpty()){
                // The hashed password is stored and remember-password enabled only when a password
                // was passed in.
                com.galvilio.norleRix.utils.SpHelper.setPsw(encryptPassword(psw))
                com.galvilio.norleRix.utils.SpHelper.setRememberPsw(true)
            }
            EventBus.getDefault().post(MessageEvent(Constants.EventCombineEmailSuccess, -1))
            finish()
        })
    }



    /**
     * Sends the account, code, type and is_register 0 to verifySmsCode; the verifyCode parameter
     * shadows the field of the same name. On success, types other than 604 and 606 open the
     * password-input screen with the account, code and type. Types 604 and 606 skip that screen
     * and call modifyAccount with the stored password.
     */
    private fun sendVerifyCode(type:Int,  verifyCode:String){
        this.launchRequest({
            val jsonStr = com.galvilio.norleRix.utils.JsonModel.toJson3(
                com.galvilio.norleRix.entity.VerifyCodeReqModel(
                    account = account,
                    code = verifyCode,
                    is_register = 0,
                    type = type
                )
            )
            val service = (repository.remoteDataSource as app.di2.RemoteDataSource).serviceManager.loginService
            val requestBody = com.galvilio.norleRix.utils.InputValidator.instance.createJsonRequestBody(jsonStr)
            service.verifySmsCode(requestBody)
        }, onSuccess = {
            if (accountType != 604 && accountType != 606){
                val intent = Intent(this, InsideBindAccountInputPswActivity::class.java)
                intent.putExtra("account", account)
                intent.putExtra("verifycode", verifyCode)
                intent.putExtra("ACCOUNT_TYPE", accountType)
                InsideBindAccountInputPswActivity.start(this, intent)
            }else{
                modifyAccount(password)
            }
        })
    }

    private fun initView() {
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }

        val verifyCodeTips1 = StringResUtils.getStringWithFallback("please_send_verification_code_to", this, R.string.please_send_verification_code_to) + " "
        val verifyCodeTips2 = StringResUtils.getStringWithFallback("please_send_verification_code_to_2", this, R.string.please_send_verification_code_to_2)

        val tv = findViewById<TextView>(R.id.tv_verify_code)
        val verification_code = StringResUtils.getStringWithFallback("verification_code", this, R.string.verification_code)
        tv.text = "$verification_code:$verifyCode"

        val spanString = SpannableString(verifyCodeTips1 + sendEmail + "\n" + verifyCodeTips2)
        val underlineSpan = UnderlineSpan()
        spanString.setSpan(underlineSpan, verifyCodeTips1.length, verifyCodeTips1.length + sendEmail.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<AppCompatTextView>(R.id.tv_tips).text = spanString

        findViewById<AppCompatButton>(R.id.bt_next).text =  StringResUtils.getStringWithFallback("has_been_sent", this, R.string.has_been_sent)
        findViewById<AppCompatTextView>(R.id.tv_cancel).text =  StringResUtils.getStringWithFallback("cancel", this, R.string.cancel)
        findViewById<AppCompatButton>(R.id.bt_next).setOnClickListener {
            // The next button always verifies with type 1, passing the code received in the
            // intent.
            sendVerifyCode(1, verifyCode)
        }
    }

    companion object{
        /**
         * Only starts the given intent. The caller must already have put the account, verifycode,
         * sendemail and ACCOUNT_TYPE extras on it, plus password for type 606.
         */
        fun start(activity: FragmentActivity, intent: Intent){
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that the layout inflated afterwards uses it.
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarColor(this, R.color.white, false)
        // The isRegistered check prevents a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        account = getExtraString("account")
        verifyCode = getExtraString("verifycode")
        sendEmail = getExtraString("sendemail")
        accountType = intent.getIntExtra("ACCOUNT_TYPE", 0)
        if (accountType == 606){
            password = getExtraString("password")
        }

        initView()
        // The email goes out three seconds after creation rather than at once. If the activity is
        // destroyed first, onDestroy removes this pending callback.
        handler.postDelayed({
            com.galvilio.norleRix.utils.EmailUtil.sendEmail(this, sendEmail, StringResUtils.getStringWithFallback("verify_email", this, R.string.verify_email), verifyCode)

        }, 3000)
    }



    class ActivityHandler : Handler()


    /**
     * Either combine success event closes this screen, so a success posted from another screen
     * also dismisses it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev : MessageEvent) {
        when (ev.code) {
            Constants.EventCombinePhoneSuccess -> {
                finish()
            }
            Constants.EventCombineEmailSuccess -> {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Passing null clears every pending callback and message on this handler, including the
        // delayed email send.
        handler.removeCallbacksAndMessages(null)
    }
}
