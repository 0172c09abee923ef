package com.galvilio.norleRix.ui.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import app.api.SchedulerProvider
import app.login.LoginRepository
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.SplashTwoActivity
import com.galvilio.norleRix.ui.userinfo.UserInfoEditTest
import com.galvilio.norleRix.utils.SpHelper
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.afollestad.materialdialogs.MaterialDialog
import com.galvilio.norleRix.entity.ResetPasswordSettingInfo
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.utils.TimeConverter
import android.os.Looper
import android.widget.TextView
import android.widget.Button
import android.graphics.Rect
import com.galvilio.norleRix.utils.StringUtil
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.utils.InputValidator
import java.time.Duration
import android.graphics.Bitmap
import android.graphics.Canvas
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.google.android.material.textfield.TextInputLayout

/**
 * A2: the sign-in screens as the login landing (SplashTwoActivity) opens them, typed into and
 * clicked, against the backend stand-in. Screens are reached by the class names the app starts.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule val alone = StandAlone()

    private companion object {
        const val PKG = "com.galvilio.norleRix.ui"
    }

    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication

    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /** Creates the activity that [intent] names, as Android would. */
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    /** Waits until the app starts an activity and returns its intent. */
    private fun nextScreen(): Intent {
        var next: Intent? = null
        Accounts.waitFor { started()?.also { next = it } != null }
        return next!!
    }

    private fun landing(): SplashTwoActivity {
        SpHelper.putToken("")
        return Robolectric.buildActivity(SplashTwoActivity::class.java).setup().get().also { started() }
    }

    /** Types the texts, clicks [button] and returns the screen the app opens next. */
    private fun submit(screen: Activity, button: Int, vararg texts: Pair<Int, String>): Intent {
        Accounts.submit(screen, button, *texts) { shadowOf(app).peekNextStartedActivity() != null }
        return nextScreen()
    }

    /** Asks for a code with [button] and types the one the backend sent to [account] into et_verify. */
    private fun askCode(screen: Activity, button: Int, account: String) {
        val before = BackendServer.get().issuedCode(account)
        screen.findViewById<View>(button).performClick()
        Accounts.waitFor { BackendServer.get().issuedCode(account).let { it != null && it != before } }
        screen.findViewById<EditText>(R.id.et_verify).setText(BackendServer.get().issuedCode(account))
    }

    /** On a phone, the login shows its account and password fields with their hints, then the remember row, Login and the links; typed into, Login tapped at its centre signs in. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun loginWithEmailAndPasswordOpensTheMainScreenWithTheSession() {
        Accounts.register("signin@example.com", "Secret12", signIn = false)
        val login = open(landing().run { findViewById<View>(R.id.tv_splash_login).performClick(); nextScreen() })
        assertEquals("$PKG.login.LoginNewActivity", login.javaClass.name)
        val fields = listOf(R.id.loginInputLy, R.id.loginPswInputLy).map { login.findViewById<TextInputLayout>(it) }
        assertEquals(listOf(app.getString(R.string.email), app.getString(R.string.tips_psw_input)), fields.map { it.hint.toString() })
        assertEquals(listOf(R.id.loginEmailEt, R.id.loginPswEt), fields.map { it.editText!!.id })
        val tops = listOf(R.id.loginInputLy, R.id.loginPswInputLy, R.id.ll_remember_psw, R.id.loginBtn, R.id.loginReset, R.id.register, R.id.login_fb)
            .map { centre(login.findViewById(it)).second }
        assertEquals(tops.sorted(), tops)
        for ((id, text) in listOf(R.id.loginEmailEt to "signin@example.com", R.id.loginPswEt to "Secret12")) {
            val field = login.findViewById<EditText>(id)
            assertTrue(field.width > login.window.decorView.width / 2)
            Accounts.tapCentre(field)
            field.setText(text)
        }
        Accounts.tapCentre(login.findViewById(R.id.loginBtn))
        assertEquals("$PKG.MainActivity", nextScreen().component!!.className)
        assertNotEquals("", SpHelper.getToken())
    }

    @Test
    fun aPasswordLoginRemindsOfAPasswordOlderThan90DaysOnTheMainScreen() {
        Accounts.register("oldpsw@example.com", "Secret12", signIn = false)
        SpHelper.resetPasswordSettingInfo = ResetPasswordSettingInfo(TimeConverter.currentTimestamp() - 91 * 24 * 3600)
        val login = open(landing().run { findViewById<View>(R.id.tv_splash_login).performClick(); nextScreen() })
        val screen = Robolectric.buildActivity(MainActivity::class.java,
            submit(login, R.id.loginBtn, R.id.loginEmailEt to "oldpsw@example.com", R.id.loginPswEt to "Secret12")).setup()
        Accounts.waitFor { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true && reminder() != null }
        assertEquals(app.getString(R.string.dialog_message_reset_password), reminder())
        screen.pause().stop().destroy()
    }

    /** The message of the latest dialog, if it is the 90-day reminder. */
    private fun reminder(): String? = (ShadowDialog.getLatestDialog() as? MaterialDialog)
        ?.findViewById<android.widget.TextView>(R.id.md_text_message)?.text?.toString()
        ?.takeIf { it == app.getString(R.string.dialog_message_reset_password) }

    @Test
    fun aWrongPasswordKeepsTheLoginScreenWithoutASession() {
        Accounts.register("wrongpsw@example.com", "Secret12", signIn = false)
        val login = open(landing().run { findViewById<View>(R.id.tv_splash_login).performClick(); nextScreen() })
        Accounts.submit(login, R.id.loginBtn, R.id.loginEmailEt to "wrongpsw@example.com", R.id.loginPswEt to "Guess123") {
            ShadowToast.shownToastCount() > 0
        }
        assertEquals(app.getString(R.string.wrong_password), Accounts.lastToast())
        assertEquals(null, started())
        assertEquals("", SpHelper.getToken())
    }

    /** On a phone, the one-key page's edit-number control opens the code login, which refuses a wrong code and signs in with the one sent. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun codeLoginFromTheOneKeyPageOpensTheMainScreen() {
        Accounts.register("13800000111", "Secret12", signIn = false)
        // One-key login (and its code login, which takes a phone number) is offered in simplified Chinese only.
        val english = landing()
        assertEquals(View.GONE, english.findViewById<View>(R.id.tv_splash_one_key_login).visibility)
        EventBus.getDefault().unregister(english)
        SpHelper.putLanguage("zh_hans")
        Accounts.tapCentre(oneKeyPage(landing()).findViewById(R.id.iv_edit_phone_number))
        val msg = open(nextScreen())
        assertEquals("$PKG.login.LoginMsgActivity", msg.javaClass.name)
        msg.findViewById<EditText>(R.id.et_account).setText("13800000111")
        askCode(msg, R.id.bt_send_verify_code, "13800000111")
        val code = msg.findViewById<EditText>(R.id.et_verify).text.toString()
        Accounts.submit(msg, R.id.bt_next, R.id.et_verify to "%06d".format((code.toInt() + 1) % 1000000)) { ShadowToast.shownToastCount() > 0 }
        assertEquals(null, started())
        assertEquals("", SpHelper.getToken())
        val next = submit(msg, R.id.bt_next, R.id.et_verify to code)
        assertEquals("$PKG.MainActivity", next.component!!.className)
        assertNotEquals("", SpHelper.getToken())
    }

    @Test
    fun registerWithACodeThenAPasswordOpensTheNewUsersProfile() {
        Accounts.connect()
        val register = open(landing().run { findViewById<View>(R.id.tv_splash_register).performClick(); nextScreen() })
        register.findViewById<EditText>(R.id.et_account).setText("newuser@example.com")
        register.findViewById<View>(R.id.cb_agreement).performClick()
        askCode(register, R.id.bt_send_verify_code, "newuser@example.com")
        val psw = open(submit(register, R.id.bt_next))
        // A confirmation that differs is refused before anything is sent.
        Accounts.submit(psw, R.id.bt_next, R.id.et_psw to "Newpass12", R.id.et_psw_again to "Newpass13") { ShadowToast.shownToastCount() > 0 }
        assertEquals(app.getString(R.string.warn_twice_psw_not_match), Accounts.lastToast())
        assertEquals(false, Accounts.exists("newuser@example.com"))
        val next = submit(psw, R.id.bt_next, R.id.et_psw to "Newpass12", R.id.et_psw_again to "Newpass12")
        assertEquals("$PKG.userinfo.ICAUserInfoEditActivity", next.component!!.className)
        assertEquals(2, next.getIntExtra("type", 0))
        assertNotEquals("", SpHelper.getToken())
        assertTrue(Accounts.exists("newuser@example.com"))
        // The new user's profile leads through the first-start device guide to the main screen.
        val profile = open(next)
        UserInfoEditTest.typeNickname(profile, "Nova")
        UserInfoEditTest.pickHeight(profile, R.id.et_user_height, 170)
        val guide = open(submit(profile, R.id.tv_user_submit))
        assertEquals("$PKG.tab.mine.setting.ICADeviceGuideActivity", guide.javaClass.name)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        guide.findViewById<View>(R.id.tv_right).performClick()
        assertEquals("$PKG.MainActivity", nextScreen().component!!.className)
        // Signed out and in again with the password: the profile's user is the account's one user, its main user, in the Mine header.
        val login = open(landing().run { findViewById<View>(R.id.tv_splash_login).performClick(); nextScreen() })
        val screen = Robolectric.buildActivity(MainActivity::class.java,
            submit(login, R.id.loginBtn, R.id.loginEmailEt to "newuser@example.com", R.id.loginPswEt to "Newpass12")).setup()
        val mine = (screen.get().findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(3).requireView()
        assertEquals("Nova", mine.findViewById<TextView>(R.id.tv_mine_name).text.toString())
        val users = Accounts.services.userService.getSubUsers(InputValidator.createJsonRequestBody("{}")).blockingFirst().data.users!!
        assertEquals(listOf("Nova" to SpHelper.getMainId()), users.map { it.nickname to it.suid })
        screen.pause().stop().destroy()
    }

    /** The window point at the centre of [view] on its laid-out screen. */
    private fun centre(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.let { (x, y) -> x + view.width / 2 to y + view.height / 2 }

    /** The colour the screen shows at the centre of [view]. */
    private fun shownAt(view: View): Int {
        val root = view.rootView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        return centre(view).let { (x, y) -> bitmap.getPixel(x, y) }
    }

    /** On a phone, the register screen's agreement tick tapped at its centre shows itself set and enables Next; a second tap undoes both. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun onAPhoneTheRegisterTickTappedAtItsCentreShowsItIsSetAndEnablesNext() {
        Accounts.connect()
        val register = open(landing().run { findViewById<View>(R.id.tv_splash_register).performClick(); nextScreen() })
        register.findViewById<EditText>(R.id.et_account).setText("tick@example.com")
        register.findViewById<EditText>(R.id.et_verify).setText("1234")
        shadowOf(Looper.getMainLooper()).idle()
        val tick = register.findViewById<View>(R.id.cb_agreement)
        val next = register.findViewById<View>(R.id.bt_next)
        val off = shownAt(tick)
        assertEquals(false, next.isEnabled)
        Accounts.tapCentre(tick)
        assertEquals(true, next.isEnabled)
        assertNotEquals(off, shownAt(tick))
        Accounts.tapCentre(tick)
        assertEquals(false, next.isEnabled)
        assertEquals(off, shownAt(tick))
    }

    /** Facebook tapped on the landing (its sign-in completes as this phone's Facebook user) and the screen the app opens next. */
    private fun facebook(): Intent {
        Accounts.tapCentre(landing().findViewById(R.id.tv_splash_facebook))
        return nextScreen()
    }

    /** On a phone, Facebook on the landing for a Facebook user no account holds asks for the account to bind, whose password opens the main screen; signed out, Facebook signs in to that account. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aFacebookUserBindsToAnExistingAccountWithItsPasswordAndThenSignsInToIt() {
        Accounts.register("bindthird@example.com", "Secret12", signIn = false)
        val bind = open(facebook())
        val psw = open(submit(bind, R.id.bt_bind_account, R.id.et_account to "bindthird@example.com"))
        Accounts.submit(psw, R.id.bt_next, R.id.et_psw to "Guess123") { ShadowToast.shownToastCount() > 0 }
        assertEquals(app.getString(R.string.wrong_password), Accounts.lastToast())
        assertEquals("$PKG.MainActivity", submit(psw, R.id.bt_next, R.id.et_psw to "Secret12").component!!.className)
        assertEquals("$PKG.MainActivity", facebook().component!!.className)
        assertEquals("bindthird@example.com", SpHelper.getEmail())
    }

    /** On a phone, the bind password step's eyes tapped at their centres show and hide their fields, and its forgot-password link opens the forgot-password screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun onAPhoneThePasswordStepsEyesShowTheirFieldsAndItsForgotLinkOpensTheForgotScreen() {
        Accounts.register("eyes@example.com", "Secret12", signIn = false)
        landing()
        val bind = open(Intent().setClassName(app, "$PKG.bindaccount.BindAccountActivity").putExtra("isThirdPartLogin", true))
        val psw = open(submit(bind, R.id.bt_bind_account, R.id.et_account to "eyes@example.com"))
        Accounts.eyeShowsAndHides(psw.findViewById(R.id.iv_psw_visi), psw.findViewById(R.id.et_psw))
        Accounts.eyeShowsAndHides(psw.findViewById(R.id.iv_psw_again_visi), psw.findViewById(R.id.et_psw_again))
        assertEquals(app.getString(R.string.forget_psw), psw.findViewById<TextView>(R.id.tv_forget_psw).text.toString())
        Accounts.tapCentre(psw.findViewById(R.id.tv_forget_psw))
        val forget = nextScreen()
        assertEquals("$PKG.bindaccount.ForgetPswActivity", forget.component!!.className)
        assertEquals("eyes@example.com", forget.getStringExtra("account"))
    }

    /** The forgotten-password step refuses a confirmation that differs from the new password, and the old one still logs in. */
    @Test
    fun aForgottenPasswordWithADifferentConfirmationIsRefused() {
        Accounts.register("forgotagain@example.com", "Secret12", signIn = false)
        val forget = open(Intent().setClassName(app, "$PKG.bindaccount.ForgetPswActivity").putExtra("account", "forgotagain@example.com"))
        askCode(forget, R.id.bt_send_verify_code, "forgotagain@example.com")
        val psw = open(submit(forget, R.id.bt_next))
        Accounts.submit(psw, R.id.bt_next, R.id.et_psw to "Newpass12", R.id.et_psw_again to "Newpass13") { ShadowToast.shownToastCount() > 0 }
        assertEquals(app.getString(R.string.warn_twice_psw_not_match), Accounts.lastToast())
        assertEquals(true, Accounts.logsIn("forgotagain@example.com", "Secret12"))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aFacebookUserBindsToANewAccountAfterItsCode() {
        Accounts.connect()
        val bind = open(facebook())
        val verify = open(submit(bind, R.id.bt_bind_account, R.id.et_account to "bindnew@example.com"))
        val psw = open(submit(verify, R.id.bt_next, R.id.et_verify to BackendServer.get().issuedCode("bindnew@example.com")))
        // The new account has no user yet: its profile comes next.
        assertEquals("$PKG.userinfo.ICAUserInfoEditActivity", submit(psw, R.id.bt_next, R.id.et_psw to "Newpass12", R.id.et_psw_again to "Newpass12").component!!.className)
        val third = LoginRepository(Accounts.services, SchedulerProvider(), Accounts.db).thirdPartLogin(SpHelper.getThirdOpenid(), SpHelper.getThirdAccessToken(), 100)
        assertEquals("0", (third.blockingFirst() as BaseResponse<*>).code)
    }

    /** The one-key page that the one-key login of [landing] (in simplified Chinese) shows over it: each of its controls is at least 48dp and inside the window. */
    private fun oneKeyPage(landing: SplashTwoActivity): View {
        Accounts.tapCentre(landing.findViewById(R.id.tv_splash_one_key_login))
        val page = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }.window!!.decorView
        val controls = Accounts.views(page).filter { it.hasOnClickListeners() }
        assertEquals(9, controls.size)
        for (control in controls) {
            val shown = Rect()
            assertTrue("$control", control.getGlobalVisibleRect(shown) && shown.width() == control.width && shown.height() == control.height)
            assertTrue("$control", minOf(control.width, control.height) >= 48 * app.resources.displayMetrics.density)
        }
        return page
    }

    /** The one-key page's own button, which reads the one-key login. */
    private fun oneKeyButton(page: View): View = Accounts.views(page).single {
        it is Button && it.text == StringUtil.getDisString("one_key_login_local_phone_number_login", app, R.string.one_key_login_local_phone_number_login)
    }

    /** On a phone, the one-key page (simplified Chinese): its QQ (left) and WeChat (middle) icons ask an unheld user of their platform for the account to bind; Language and the phone-area control close it and open the language screen and registration; its one-key button opens registration for a number with no account and the main screen for a registered one. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun oneKeyLoginOpensRegistrationForANewNumberAndTheMainScreenForARegisteredOne() {
        Accounts.connect()
        SpHelper.putLanguage("zh_hans")
        val landing = landing()
        for ((icon, platform) in listOf(R.id.img_one_key_login_left to "105", R.id.img_one_key_login_medium to "104")) {
            Accounts.tapCentre(oneKeyPage(landing).findViewById(icon))
            assertEquals("$PKG.bindaccount.BindAccountActivity", nextScreen().component!!.className)
            assertEquals(platform, SpHelper.getThirdPlatform())
        }
        for ((control, screen) in listOf(R.id.tv_one_key_login_language to "LanguageActivity", R.id.img_phone_area to "bindaccount.RegisterNewActivity")) {
            Accounts.tapCentre(oneKeyPage(landing).findViewById(control))
            assertEquals("$PKG.$screen", nextScreen().component!!.className)
            assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
        }
        Accounts.tapCentre(oneKeyButton(oneKeyPage(landing)))
        assertEquals("$PKG.bindaccount.RegisterNewActivity", nextScreen().component!!.className)
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
        Accounts.register("13800138000", "Secret12", signIn = false)
        Accounts.tapCentre(oneKeyButton(oneKeyPage(landing)))
        assertEquals("$PKG.MainActivity", nextScreen().component!!.className)
        assertEquals("13800138000", SpHelper.getPhone())
    }

    /** Log in tapped on the landing, then Facebook on the login screen, and the screen the app opens next. */
    private fun loginScreenFacebook(): Intent {
        val login = open(landing().run { findViewById<View>(R.id.tv_splash_login).performClick(); nextScreen() })
        Accounts.tapCentre(login.findViewById(R.id.login_fb))
        return nextScreen()
    }

    /** On a phone, Log in -> Facebook for a Facebook user no account holds asks for the account to bind, whose password opens the main screen; that login's Facebook then signs in to it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun facebookOnTheLoginScreenBindsAnUnknownUserWithItsPassword() {
        Accounts.register("loginbind@example.com", "Secret12", signIn = false)
        val bind = open(loginScreenFacebook())
        assertEquals("$PKG.bindaccount.BindAccountActivity", bind.javaClass.name)
        val psw = open(submit(bind, R.id.bt_bind_account, R.id.et_account to "loginbind@example.com"))
        assertEquals("$PKG.MainActivity", submit(psw, R.id.bt_next, R.id.et_psw to "Secret12").component!!.className)
        // Bound to the Facebook user the login screen was given: its Facebook now signs in.
        assertEquals("$PKG.MainActivity", loginScreenFacebook().component!!.className)
    }

    @Test
    fun forgotPasswordSetsANewPasswordThatLogsIn() {
        Accounts.register("forgetpsw@example.com", "Secret12", signIn = false)
        val login = open(landing().run { findViewById<View>(R.id.tv_splash_login).performClick(); nextScreen() })
        login.findViewById<EditText>(R.id.loginEmailEt).setText("forgetpsw@example.com")
        login.findViewById<View>(R.id.loginReset).performClick()
        val forget = open(nextScreen())
        assertEquals("forgetpsw@example.com", forget.findViewById<EditText>(R.id.et_account).text.toString())
        // Titled and labelled as the code login is, its button asking for the code.
        assertEquals(listOf("Account", "Verification code", "Get verification code", "Next"),
            listOf(R.id.tv_account_title, R.id.tv_verify_code_title, R.id.bt_send_verify_code, R.id.bt_next).map { forget.findViewById<TextView>(it).text.toString() })
        assertEquals(listOf("Enter your account", "Verification code"), listOf(R.id.et_account, R.id.et_verify).map { forget.findViewById<TextView>(it).hint.toString() })
        askCode(forget, R.id.bt_send_verify_code, "forgetpsw@example.com")
        val reset = open(submit(forget, R.id.bt_next))
        Accounts.submit(reset, R.id.bt_next, R.id.et_psw to "Changed12", R.id.et_psw_again to "Changed12") { reset.isFinishing }
        assertTrue(reset.isFinishing)
        // Back on the login screen, the new password signs in.
        assertEquals("$PKG.MainActivity",
            submit(login, R.id.loginBtn, R.id.loginEmailEt to "forgetpsw@example.com", R.id.loginPswEt to "Changed12").component!!.className)
    }
}
