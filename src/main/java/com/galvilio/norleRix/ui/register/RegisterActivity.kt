/*
 * Registration screen built on the MVI base activity. It fills localized labels and hints, and
 * turns throttled register-button clicks into RegisterClicksIntent values pushed through a
 * PublishSubject. intents() merges that subject after an InitialIntent into the stream given to
 * the injected ViewModel. Each state the ViewModel emits is rendered back: a JumpAddSub event
 * opens the user-info screen and closes this one, and any other state updates the progress bar and
 * errors. binds() subscribes to states before handing intents to the ViewModel, and both chains
 * are tied to scopeProvider through AutoDispose.
 */
package com.galvilio.norleRix.ui.register

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentActivity
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.github.dalnebex.mvi.ext.reactivex.throttleFirstClicks
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.feedback.FeedBackActivity
import com.galvilio.norleRix.ui.login.LoginActivity
import com.galvilio.norleRix.ui.userinfo.UserInfoActivity
import com.galvilio.norleRix.utils.NetErrorUnit
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringUtil
import com.galvilio.norleRix.utils.SysytemUtil
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import timber.log.Timber

class RegisterActivity : BaseActivity<RegisterIntent, RegisterViewState>() {

    companion object {

        /**
         * Starts the screen with a plain explicit intent that carries no extras.
         */
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, RegisterActivity::class.java))
        }
    }
    @Inject
    lateinit var mViewModel: RegisterViewModel

    /**
     * Acts as the subscriber of the click chain and as a source in intents(); being a
     * PublishSubject, it does not replay clicks emitted before intents() is subscribed.
     */
    private val registerClicksIntentPublisher = PublishSubject.create<RegisterIntent.RegisterClicksIntent>()

    override fun A(): Int = R.layout.activity_register

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies before any views are created.
        setTheme(R.style.LoginStyleUserInfo)
        super.onCreate(savedInstanceState)
        SysytemUtil.setStatusBarColor(this, R.color.login_status_bar)
        // binds() needs the layout views and mViewModel to be available by this point, since it
        // calls findViewById and uses the ViewModel right away.
        binds()
    }

    private fun binds() {

        findViewById<QMUIRadiusImageView>(R.id.back).visibility = View.VISIBLE
        findViewById<QMUIAlphaTextView>(R.id.tool_right_tv).visibility = View.VISIBLE
        findViewById<QMUIAlphaTextView>(R.id.tool_right_tv).text = StringUtil.getDisString("feedback", this, R.string.feedback)
        findViewById<QMUIRoundButton>(R.id.registerBtn).text = StringUtil.getDisString("register", this, R.string.register)
        findViewById<QMUIAlphaTextView>(R.id.toLogin).text = StringUtil.getDisString("login_account", this, R.string.login_account)

        findViewById<QMUIAlphaTextView>(R.id.tool_right_tv).setTextColor(Color.WHITE)
        findViewById<QMUIAlphaTextView>(R.id.tool_right_tv).setOnClickListener {
            FeedBackActivity.launch(this)
        }
        findViewById<TextInputLayout>(R.id.registerEmail).hint = StringUtil.getDisString("email", this, R.string.email)
        findViewById<TextInputLayout>(R.id.registerInputLy).hint = StringUtil.getDisString("psw_setting", this, R.string.psw_setting)
        findViewById<TextInputLayout>(R.id.registerPswInputLy).hint = StringUtil.getDisString("psw_confirm", this, R.string.psw_confirm)
        findViewById<QMUIRoundButton>(R.id.registerBtn).setChangeAlphaWhenPress(true)

        val app_name = StringUtil.getDisString("app_name", this, R.string.app_name)
        val privacyText = StringUtil.getDisString("privacy_agreement", this, R.string.privacy_agreement)

        // Only clicks let through by throttleFirstClicks reach the map, so the text fields are
        // read once per accepted tap.
        findViewById<QMUIRoundButton>(R.id.registerBtn)
            .throttleFirstClicks()
            .map {
                // The fields are read and trimmed at click time, so surrounding spaces never reach
                // the intent and an empty field becomes an empty string.
                val mail = findViewById<TextInputEditText>(R.id.registerEmailEt)
                    .text.toString().trim()
                val psw = findViewById<TextInputEditText>(R.id.registerPsw)
                    .text.toString().trim()
                val pswAgain = findViewById<TextInputEditText>(R.id.registerPswAgain)
                    .text.toString().trim()
                // The last argument is always true from this screen.
                RegisterIntent.RegisterClicksIntent(mail, psw,pswAgain, true)
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(registerClicksIntentPublisher)


        // Finishing after launching login keeps this screen from staying beneath the login screen.
        findViewById<QMUIAlphaTextView>(R.id.toLogin).setOnClickListener {
            LoginActivity.launch(this)
            finish()
        }

        findViewById<QMUIRadiusImageView>(R.id.back).setOnClickListener{
            finish()
        }

        // A color value of 0 is fully transparent.
        findViewById<MaterialToolbar>(R.id.toolbar).setBackgroundColor(0)


        mViewModel.states()
            .`as`(AutoDispose.autoDisposable(this.scopeProvider))
            .subscribe { state ->
                this@RegisterActivity.render(state)
            }

        // This is called after the states subscription above exists, so states caused by the first
        // intents have a subscriber.
        mViewModel.processIntents(intents())
    }

    /**
     * startWith emits InitialIntent before any click intent; the merge currently has a single
     * source.
     */
    override fun intents(): Observable<RegisterIntent> =
        Observable.mergeArray<RegisterIntent>(
            registerClicksIntentPublisher
        ).startWith(RegisterIntent.InitialIntent)

    override fun render(state: RegisterViewState) {

        // This branch returns early, so a JumpAddSub state never updates the progress bar or shows
        // errors. The new screen gets type 2 and the account from the event, password remembering
        // is turned off, and this screen is closed.
        if (state.uiEvent is RegisterViewState.RegisterViewStateEvent.JumpAddSub){
            Timber.e("添加子用户   ")
            val addSubUserIntent = Intent(this@RegisterActivity, UserInfoActivity::class.java)
            addSubUserIntent.putExtra("type", 2)
            addSubUserIntent.putExtra(
                "valueAccount",
                (state.uiEvent as RegisterViewState.RegisterViewStateEvent.JumpAddSub).ac
            )
            UserInfoActivity.launch(this@RegisterActivity, addSubUserIntent)
            SpHelper.rememberPsw(false)
            finish()
            return
        }

        // isLoading maps to VISIBLE when true and GONE when false, so the bar takes no layout
        // space while hidden.
        findViewById<ContentLoadingProgressBar>(R.id.register_pb).visibility = if (state.isLoading) View.VISIBLE else View.GONE
        // Errors are handled only when non-null. Every state that still carries the same error
        // triggers handleError again.
        state.errors?.let {
            NetErrorUnit.handleError(this, it)}
    }

}
