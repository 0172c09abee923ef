/*
 * Shows a screen that asks the user to confirm signing in on a watch, using a client id and secret
 * taken from the launching intent. Tapping the login button shows a loading state and posts an
 * authorize-request event on the default EventBus carrying both values. The activity subscribes to
 * the same bus, and only a failure event hides the loading again. It registers with the bus in
 * onCreate and unregisters in onDestroy, so failure events reach it only while it is alive.
 */
package com.galvilio.norleRix.ui.login.watch_login

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.WatchAuthorizeTwoResp
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.qmuiteam.qmui.kotlin.onClick
import org.greenrobot.eventbus.ThreadMode

class LoginWatchConfirmActivity : BaseEasyActivity() {
    companion object LoginWatchConfirmCompanion {
        /**
         * Only starts the intent it is given; the caller has to put the INTENT_WATCH_CLIENT_ID and
         * INTENT_WATCH_SECRET extras in it, because onCreate reads them from there.
         */
        fun requestToTrigger(
            activity: FragmentActivity,
            intent: Intent
        ) {
            activity.startActivity(intent)
        }
    }
    /**
     * Both fields are filled from the intent extras in onCreate before initView sets the click
     * handler that reads them.
     */
    private var clientId: String? = null
    private var secret: String? = null

    override fun getLayoutId() = R.layout.activity_login_watch_confirm

    private fun initView() {
        findViewById<AppCompatImageView>(R.id.iv_right).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.iv_back).onClick {
            onBackPressed()
        }
        findViewById<AppCompatButton>(R.id.bt_login_watch_login).setOnClickListener {
            // The loading state stays up until onMessageEvent receives a failure code; nothing on
            // this screen hides it on any other event.
            showLoading()
            // The !! operators throw if either extra was absent from the launching intent.
            EventBus.getDefault().post(MessageEvent(Constants.EventWatchRequestAuthorize, WatchAuthorizeTwoResp(clientId!!,secret!!)))
        }

        bindTexts()
    }

    private fun bindTexts() {

        // If the layout has no description view, the method returns early and none of the three
        // texts are set.
        if (findViewById<TextView>(R.id.tv_login_watch_description) == null){
            return
        }

        findViewById<AppCompatTextView>(R.id.tv_title).text = StringResUtils.getTranslatedString(R.string.login_watch_title_key)

        findViewById<TextView>(R.id.tv_login_watch_description).text = StringResUtils.getTranslatedString(R.string.login_watch_content_key)

        findViewById<AppCompatButton>(R.id.bt_login_watch_login).text = StringResUtils.getTranslatedString(R.string.login_watch_confirm_key)
    }

    /**
     * MAIN thread mode delivers the event on the main thread, so hideLoading can touch views even
     * when the event was posted from a background thread. Every other event code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent){
        if (ev.code == Constants.EventWatchRequestAuthorizeFail){
            hideLoading()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarColor(this, R.color.black, false);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreate path from failing.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        clientId = intent.getStringExtra("INTENT_WATCH_CLIENT_ID")
        secret = intent.getStringExtra("INTENT_WATCH_SECRET")
        LogHelper.logInfo("LoginWatchConfirmActivity","onCreate() CLIENT_ID:${clientId}")

        // Runs last, after the extras are stored, so the button handler sees the values.
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }



}
