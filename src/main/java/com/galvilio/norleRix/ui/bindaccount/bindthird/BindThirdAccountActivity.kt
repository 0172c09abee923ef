/*
 * Shows the user's email, phone and third-party login accounts as a list and lets each one be
 * bound or unbound. onCreate registers for EventBus, creates the third-party login manager, fills
 * accountList through initView, then getThirdList marks third-party rows from the server. A tap
 * stores the row in selectedAccountInfo: email and phone rows open the inside-binding screens,
 * while third-party rows either start an SDK login, whose onSuccess sends a bind request, or show
 * a dialog whose confirm sends an unbind request. accountList, mAdapter and selectedAccountInfo
 * are shared by all these paths, and each server success edits a row in place and then redraws the
 * list.
 */
package com.galvilio.norleRix.ui.bindaccount.bindthird

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.di2.Repository
import app.theme.ThemeManager
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.AccountInfo
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.ThirdBindInfo
import com.galvilio.norleRix.entity.TokenReqModel
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.ui.bindaccount.inside.InsideBindAccountActivity
import com.galvilio.norleRix.ui.bindaccount.inside.InsideBindAccountInputPswActivity
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.JsonModel
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.yanyusong.y_divideritemdecoration.Y_Divider
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration
import kotlinx.coroutines.Job
import login.LoginCallback
import login.ThirdLoginManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own adapter item click listener, so every row tap arrives in onItemClick.
 */
class BindThirdAccountActivity : BaseEasyActivity(), BaseQuickAdapter.OnItemClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_third_account

    }

    /**
     * The row order here is the adapter order, because onItemClick reads this list by adapter
     * position. Email is always first; under simplified Chinese it is followed by phone, WeChat,
     * QQ and Weibo, otherwise by Facebook only.
     */
    private val accountList: MutableList<AccountInfo> = ArrayList()
    private lateinit var mAdapter: BindThirdAccountAdapter
    /**
     * Cancelled in onDestroy when it is not null.
     */
    private var coroutineJob: Job? = null
    /**
     * Kept as direct references so onMessageEvent can edit these rows without searching the list.
     */
    lateinit var accountInfoEmail: AccountInfo
    /**
     * Assigned only in the simplified Chinese branch of initView, so reading it in any other
     * locale throws UninitializedPropertyAccessException.
     */
    lateinit var accountInfoPhoneNumber: AccountInfo
    /**
     * Created during construction on the main thread, so the no-argument Handler posts its
     * runnables to the main looper.
     */
    private val handler = Handler()


    /**
     * Builds the rows with codes 502 for email and 501 for phone, and 104, 105, 106 or 100 for the
     * third-party rows. The email and phone rows start with their stored value as the description,
     * while third-party rows start with the "bind_no" text until getThirdList updates them.
     */
    private fun initView() {
        findViewById<QMUIAlphaTextView>(R.id.toolbar_title).text =
            com.galvilio.norleRix.utils.StringResUtils.getStringWithFallback(
                "bind_account",
                this,
                R.string.bind_account
            )
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        val bindNo = com.galvilio.norleRix.utils.StringResUtils.getStringWithFallback(
            "bind_no",
            this,
            R.string.bind_no
        )
        val email = com.galvilio.norleRix.utils.StringResUtils.getStringWithFallback(
            "email",
            this,
            R.string.email
        )
        accountInfoEmail = AccountInfo(502, email, true, SpHelper.getEmail())
        accountList.add(accountInfoEmail)
        // The locale decides the whole row set; hasRequiredAccount applies the same split.
        if (SpHelper.isSimplifiedChinese()) {
            //电话号码
            val phneNumber = com.galvilio.norleRix.utils.StringResUtils.getStringWithFallback(
                "phone_number",
                this,
                R.string.phone_number
            )
            accountInfoPhoneNumber =
                AccountInfo(501, phneNumber, true, SpHelper.getPhone())
            accountList.add(accountInfoPhoneNumber)
            accountList.add(
                AccountInfo(
                    104,
                    com.galvilio.norleRix.utils.StringResUtils.getStringWithFallback(
                        "wechat",
                        this,
                        R.string.wechat
                    ),
                    false,
                    bindNo
                )
            )
            accountList.add(
                AccountInfo(
                    105,
                    com.galvilio.norleRix.utils.StringResUtils.getStringWithFallback("qq", this, R.string.qq),
                    false,
                    bindNo
                )
            )
            accountList.add(
                AccountInfo(
                    106,
                    com.galvilio.norleRix.utils.StringResUtils.getStringWithFallback(
                        "weibo",
                        this,
                        R.string.weibo
                    ),
                    false,
                    bindNo
                )
            )
        } else {
            //facebook
            accountList.add(
                AccountInfo(
                    100,
                    com.galvilio.norleRix.utils.StringResUtils.getStringWithFallback(
                        "facebook",
                        this,
                        R.string.facebook
                    ),
                    false,
                    bindNo
                )
            )

        }


        // The adapter wraps this same list instance, so changing a row in place and then calling
        // notifyDataSetChanged is enough to redraw it.
        mAdapter = BindThirdAccountAdapter(accountList)
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
        mAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv).addItemDecoration(DividerItemDecoration(this))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme has to run before super.onCreate so the theme applies before any view is
        // inflated.
        setTheme(ThemeManager.getThemeStyleRes());
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Created before any row can be tapped, because requestThirdLogin relies on it.
        thirdLogin = ThirdLoginManager(this, thirdLoginListener)
        initView()
        // Must come after initView, because the response handler walks accountList and calls
        // mAdapter.
        getThirdList()
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineJob?.cancel()
        // Pairs with the registration in onCreate, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this)
    }

    lateinit var repository: Repository
    private lateinit var thirdLogin: ThirdLoginManager
    /**
     * Set by onItemClick. The login callbacks and the unbind dialog read it to decide which row to
     * change and whether to bind or unbind.
     */
    private lateinit var selectedAccountInfo: AccountInfo

    private val thirdLoginListener = object : LoginCallback {
        override fun onStart(nLoginPlatform: Int) {
            // The loading indicator shown by requestThirdLogin is hidden as soon as the SDK
            // reports that login has started.
            hideLoading()
        }

        // On failure the rows keep their current state; only the loading indicator is cleared and
        // the error is logged.
        override fun onError(nLoginPlatform: Int, strErrorMsg: String?) {
            hideLoading()
            LogHelper.logInfo(logTag, "thirdLoginListener onError()$strErrorMsg")
        }

        override fun onSuccess(
            nPlatformType: Int,
            strUniqueID: String?,
            strAccessToken: String?,
            strExpiresIn: String?,
        ) {
            LogHelper.logInfo(
                logTag,
                "thirdLoginListener onComplete() nPlatformType:$nPlatformType strUniqueID:$strUniqueID strExpiresIn:$strExpiresIn"
            )
            hideLoading()
            // The callback's thread is not fixed here, so the request and the row update are moved
            // onto the UI thread.
            runOnUiThread {
                // Converts the login code back to the row code: 741 becomes 100, 234 becomes 104,
                // 134 becomes 106 and 963 becomes 105. Any other code stays -1 and is still passed
                // on to unBindThird.
                var nPlatform = -1
                if (nPlatformType == 741) {
                    nPlatform = 100
                } else if (nPlatformType == 234) {
                    nPlatform = 104
                } else if (nPlatformType == 134) {
                    nPlatform = 106
                } else if (nPlatformType == 963) {
                    nPlatform = 105
                }
                // Nothing is sent unless both the unique ID and the token are non-empty. The bind
                // flag is the opposite of the row's current state, so an unbound row, the only
                // kind that starts a login, produces a bind request.
                if (!TextUtils.isEmpty(strUniqueID) && !TextUtils.isEmpty(strAccessToken)) {
                    //绑定/解绑接口
                    unBindThird(
                        if (selectedAccountInfo.isBind) false else true,
                        strUniqueID!!,
                        strAccessToken!!,
                        nPlatform
                    )

                }
            }
        }


        // Posts a fixed toast for codes 234, 134 and 963; code 741 and any other code only log and
        // hide the loading indicator.
        override fun onComplete(nPlatformType: Int) {
            LogHelper.logInfo(
                logTag,
                "thirdLoginListener onNoExitApp() nPlatformType:$nPlatformType "
            )
            hideLoading()
            handler.post(Runnable {
                if (nPlatformType == 234) {
                    ToastUtil.showToast("\u5fae\u4fe1\u6ca1\u6709\u5b89\u88c5")

                } else if (nPlatformType == 134) {
                    ToastUtil.showToast("\u5fae\u535a\u6ca1\u6709\u5b89\u88c5")

                } else if (nPlatformType == 963) {
                    ToastUtil.showToast("QQ\u6ca1\u6709\u5b89\u88c5")
                }
            })
        }
    }


    /**
     * QQ:963
     * Wechat:234
     * Facebook：741
     */
    private fun getThirdList() {

        // Sends the stored token and receives third_list. Entries are keyed by platform, so if two
        // entries share a platform, the later one wins. Each third-party row takes its matching
        // entry or a blank ThirdBindInfo. When the list is null or empty the rows keep their
        // initial text, but the adapter is still refreshed.
        launchRequest({
            val bodyStr: String = JsonModel.toJson3(TokenReqModel(SpHelper.getToken()))//Json串
            (repository.remoteDataSource as app.di2.RemoteDataSource).serviceManager.loginService
                .getThirdLists(InputValidator.instance.createJsonRequestBody(bodyStr))

        }, { response ->
            val list = response?.third_list
            if (list?.isNotEmpty() == true) {
                val map = HashMap<Int, com.galvilio.norleRix.entity.ThirdBindInfo>()
                for (item in list) {
                    map[item.platform] = item
                }
                for (accountInfo in accountList) {
                    // Email and phone rows are skipped because their state comes from SpHelper,
                    // not from this list.
                    if (accountInfo.accountPlatform !=
                        502
                    ) {
                        if (accountInfo.accountPlatform != 501) {
                            var thirdBindInfo = ThirdBindInfo()
                            if (map.containsKey(accountInfo.accountPlatform)) {
                                // An entry found by this key always has a platform equal to the
                                // row's code, so updateBindState marks that row as bound.
                                thirdBindInfo = map[accountInfo.accountPlatform]!!
                            }
                            //platform只有两种state
                            updateBindState(accountInfo, thirdBindInfo)
                        }
                    }
                }
            }

            mAdapter.notifyDataSetChanged()
        })


    }

    /**
     * A row counts as bound only when the given info's platform equals the row's code. The info is
     * kept in that case; otherwise it is replaced with a blank one. The description switches
     * between the "unbind" and "bind_no" texts to match.
     */
    private fun updateBindState(
        accountInfo: com.galvilio.norleRix.entity.AccountInfo,
        thirdBindInfo: com.galvilio.norleRix.entity.ThirdBindInfo,
    ) {

        val isBind = thirdBindInfo.platform == accountInfo.accountPlatform
        //修改
        accountInfo.thirdBindInfo = if (isBind) thirdBindInfo else com.galvilio.norleRix.entity.ThirdBindInfo()
        accountInfo.isBind = isBind
        accountInfo.description =
            if (isBind) StringResUtils.getStringWithFallback(
                "unbind",
                this,
                R.string.unbind
            ) else StringResUtils.getStringWithFallback("bind_no", this, R.string.bind_no)
    }

    /**
     * Dispatches on the row code. Email and phone open the inside-binding screens. Each
     * third-party row passes its login code (100 to 741, 106 to 134, 105 to 963, 104 to 234)
     * together with its own confirmation text. A row with any other code does nothing.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val accountInfo = accountList[position]
        selectedAccountInfo = accountInfo
        when (accountInfo.accountPlatform) {

            502 -> {//邮箱
                openInsideBindAccount(true)
            }

            501 -> {//手机号
                openInsideBindAccount(false)
            }
            100 -> {//facebook
                val s = com.galvilio.norleRix.utils.StringResUtils.getStringWithFallback(
                    "is_unbind_facebook",
                    this,
                    R.string.is_unbind_facebook
                )
                confirmBindOrUnbind(
                    accountInfo.isBind,
                    741,
                    R.string.is_unbind_facebook,
                    s
                )
            }
            106 -> {//微博
                val s = com.galvilio.norleRix.utils.StringResUtils.getStringWithFallback(
                    "is_unbind_weibo",
                    this,
                    R.string.is_unbind_weibo
                )
                confirmBindOrUnbind(
                    accountInfo.isBind,
                    134,
                    R.string.is_unbind_weibo,
                    s
                )
            }
            105 -> {//qq
                val s = com.galvilio.norleRix.utils.StringResUtils.getStringWithFallback(
                    "is_unbind_qq",
                    this,
                    R.string.is_unbind_qq
                )
                confirmBindOrUnbind(
                    accountInfo.isBind,
                    963,
                    R.string.is_unbind_qq,
                    s
                )
            }
            104 -> {//微信
                val s = com.galvilio.norleRix.utils.StringResUtils.getStringWithFallback(
                    "is_unbind_wechat",
                    this,
                    R.string.is_unbind_wechat
                )
                confirmBindOrUnbind(
                    accountInfo.isBind,
                    234,
                    R.string.is_unbind_wechat,
                    s
                )
            }
        }
    }

    /**
     * 绑定或解绑
     */
    private fun confirmBindOrUnbind(
        isBind: Boolean,
        nPlatform: Int,
        nMessageResID: Int,
        strMessage: String,
    ) {
        // Unbinding is blocked when no required account is stored and at most one third-party
        // account is bound. For example, under simplified Chinese with no email, no phone and only
        // WeChat bound, the count is 1, so the need-bind dialog appears instead of the unbind
        // dialog. An unbound row goes straight to the SDK login.
        if (isBind) {
            if (!hasRequiredAccount() && countBoundThirdAccounts() <= 1) {
                showNeedBindAccountFirstDialog()
            } else {
                showUnbindDialog(nMessageResID, strMessage)
            }
        } else {
            requestThirdLogin(nPlatform)
        }
    }

    /**
     * 上传第三方账号绑定/解绑
     */
    private fun unBindThird(
        bBind: Boolean,
        strUniqueID: String,
        strAccessToken: String,
        platform: Int,
    ) {
        // The request carries the token, the SDK unique ID and access token, the row platform code
        // and the account name. On success the selected row's state is flipped locally instead of
        // re-fetching the list from the server.
        launchRequest({
            val bodyStr =
                JsonModel.toJson3(
                    com.galvilio.norleRix.entity.UnBindThirdReqModel(
                        SpHelper.getToken(), strUniqueID, strAccessToken,
                        platform, SpHelper.getAccountName()
                    )
                )

            val model = bodyStr
            val body = InputValidator.instance.createJsonRequestBody(model)
            // bBind picks the endpoint: bindAccountSuspend for binding, unbindThird for unbinding.
            // Both receive the same body.
            if (bBind) {
                (repository.remoteDataSource as app.di2.RemoteDataSource).serviceManager.loginService.bindAccountSuspend(body)

            } else {
                (repository.remoteDataSource as app.di2.RemoteDataSource).serviceManager.loginService.unbindThird(body)
            }
        }, { response ->
            //先修改状态

            // 修改当前绑定状态
            selectedAccountInfo.isBind = !selectedAccountInfo.isBind
            selectedAccountInfo.description =
                if (selectedAccountInfo.isBind) StringResUtils.getStringWithFallback(
                    "unbind",
                    this,
                    R.string.unbind
                ) else StringResUtils.getStringWithFallback("bind_no", this, R.string.bind_no)

            mAdapter?.apply {
                
                notifyDataSetChanged()

            }
            // The toast text follows the request direction, not the row's new state.
            ToastUtil.showToast(
                if (bBind) {
                    StringResUtils.getStringWithFallback(
                        "bind_succeseful",
                        this,
                        R.string.bind_succeseful
                    )
                } else {
                    StringResUtils.getStringWithFallback(
                        "fit_bit_unbind_success",
                        this,
                        R.string.fit_bit_unbind_success
                    )
                }


            )

        })

    }


    /**
     * 如果已绑定邮箱或手机号
     */
    private fun hasRequiredAccount(): Boolean {
        // Under simplified Chinese either a stored email or a stored phone is enough; in any other
        // locale only email counts, matching the rows that initView builds.
        return if (SpHelper.isSimplifiedChinese()) {
            !TextUtils.isEmpty(SpHelper.getEmail()) || !TextUtils.isEmpty(SpHelper.getPhone())
        } else {
            !TextUtils.isEmpty(SpHelper.getEmail())
        }
    }

    /**
     * 已绑定的第三方账号数量
     */
    private fun countBoundThirdAccounts(): Int {
        // Counts only third-party rows whose isBind flag is set, using the values from
        // getThirdList or from the last successful request.
        var count = 0
        for (item in accountList) {
            if (item.accountPlatform == 502 || item.accountPlatform == 501) {
                continue
            }
            if (item.isBind) {
                count++
            }
        }
        return count
    }

    /**
     * Delivered on the main thread, so the handler can edit rows and notify the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        when (ev.code) {
            61 -> {
                // Code 61 refreshes the phone row and code 62 the email row from SpHelper. The
                // phone row exists only under simplified Chinese.
                accountInfoPhoneNumber.description = SpHelper.getPhone()
                mAdapter.notifyDataSetChanged()
            }
            62 -> {
                accountInfoEmail.description = SpHelper.getEmail()
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Each LoginCallback method hides this loading indicator again.
     */
    private fun requestThirdLogin(nLoginPlatform: Int) {
        showLoading()
        thirdLogin.startLogin(nLoginPlatform)
    }

    /**
     * Nested rather than inner, so it keeps its own Context in order to resolve the line colour.
     */
    class DividerItemDecoration constructor(private val context: Context) :
        Y_DividerItemDecoration(context) {
        /**
         * Ignores the position and gives every item the same gray top line of width 0.5.
         */
        override fun getDivider(itemPosition: Int): Y_Divider {
            return Y_DividerBuilder()
                .setTopSideLine(
                    true,
                    ContextCompat.getColor(context, R.color.timer_gray_C7),
                    0.5f, 0f,
                    0f
                )
                .create()
        }
    }


    /**
     * 显示需要先绑定账号的提示框
     */
    private fun showNeedBindAccountFirstDialog() {
        // The locale selects both the message key and the account type sent with the intent: 601
        // under simplified Chinese, 602 otherwise.
        val isZH = SpHelper.isSimplifiedChinese()
        MaterialDialog(this).show {
            title(text = StringResUtils.getStringWithFallback("tips", context, R.string.tips))
            message(
                res = 2131952710,
                text = StringResUtils.getStringWithFallback(
                    if (isZH) "account_not_key_tip" else "email_not_key_tip",
                    context,
                    if (isZH) R.string.account_not_key_tip else R.string.email_not_key_tip
                )
            )
            positiveButton(
                R.string.confirm,
                text = StringResUtils.getStringWithFallback(
                    "confirm",
                    context,
                    R.string.confirm
                )
            ) { dialog -> //跳转内部账号绑定
                val intent = Intent(this@BindThirdAccountActivity, InsideBindAccountActivity::class.java)
                intent.putExtra("ACCOUNT_TYPE", if (isZH) 601 else 602)
                InsideBindAccountActivity.start(this@BindThirdAccountActivity,intent )
            }
            negativeButton(
                text = StringResUtils.getStringWithFallback(
                    "cancel",
                    context,
                    R.string.cancel
                )
            ) { dialog -> }

        }
    }

    /**
     * 显示解绑提示框
     */
    private fun showUnbindDialog(nMessageResID: Int, strMessage: String) {
        // Reached only for bound rows, so the confirm button's flag evaluates to false and sends
        // an unbind request. It uses empty ID and token strings and the row's own platform code,
        // the same code family that onSuccess produces after mapping.
        MaterialDialog(this).show {
            title(text = StringResUtils.getStringWithFallback("tips", context, R.string.tips))
            message(res = nMessageResID, text = strMessage)
            positiveButton(
                R.string.confirm,
                text = StringResUtils.getStringWithFallback(
                    "unbind",
                    context,
                    R.string.unbind
                )
            ) { dialog -> //上传服务器/解绑
                unBindThird(
                    if (selectedAccountInfo.isBind) false else true,
                    "",
                    "",
                    selectedAccountInfo.accountPlatform
                )

            }
            negativeButton(
                text = StringResUtils.getStringWithFallback(
                    "cancel",
                    context,
                    R.string.cancel
                )
            ) { dialog -> }
        }
    }

    /**
     * 打开内部账号（邮箱/手机号）绑定页
     */
    private fun openInsideBindAccount(accountIsEmailType: Boolean) {
        // Chooses the account type from the row kind and the stored values. For email: 602 if
        // neither is stored, 604 if only email is missing, 606 if email is present. For phone:
        // 603, 605 or 607 in the same order. For example, tapping email with only a phone stored
        // gives 604.
        val hasEmail = !SpHelper.getEmail().isNullOrEmpty()
        val hasPhone = !SpHelper.getPhone().isNullOrEmpty()
        val currAccountType: Int = if (accountIsEmailType) {//加的是邮箱
            if (!hasEmail && !hasPhone) {//未绑定账号
                602
            } else if (!hasEmail) {//未绑定邮箱
                604
            } else { //已绑定邮箱
                606
            }
        } else {//加的是手机
            if (!hasEmail && !hasPhone) {//未绑定账号
                603
            } else if (!hasPhone) {//未绑定手机号
                605
            } else { //已绑定手机号
                607
            }
        }

        // Only 606 and 607, the cases where the tapped kind is already stored, go to the password
        // screen; all other types go to InsideBindAccountActivity.
        val isPw = currAccountType == 606 || currAccountType == 607

        if (isPw) {
            val intent = Intent(this, InsideBindAccountInputPswActivity::class.java)
            intent.putExtra("ACCOUNT_TYPE", currAccountType)
            InsideBindAccountInputPswActivity.start(this, intent)
        } else {
            val intent = Intent(this, InsideBindAccountActivity::class.java)
            intent.putExtra("ACCOUNT_TYPE", currAccountType)
            InsideBindAccountActivity.start(this, intent)
        }

    }
    companion object {
        fun start(
            activity: FragmentActivity,
        ) {

            // Starts the screen with a plain intent and no extras; all state is loaded from
            // SpHelper and the server.
            activity.startActivity(Intent(activity, BindThirdAccountActivity::class.java))

        }

    }
}
