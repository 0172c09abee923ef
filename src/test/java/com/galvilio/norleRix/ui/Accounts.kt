package com.galvilio.norleRix.ui

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account3.LoginRemoteSourceImpl
import app.account3.LoginLocalSourceImpl
import app.login.LoginRepository
import app.login.LoginRepository2
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.AddOrModifyUserReqModel
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.UserSettingReqModel
import com.galvilio.norleRix.entity.VerifyCodeReqModel
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import common.AppModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The account screens' tests: the app's services on the backend stand-in, accounts on it, and the wait for a screen's answer. */
object Accounts {
    lateinit var services: ServiceManager
    lateinit var db: DataBase

    fun connect() {
        SpHelper.putString("sp_domain_url", BackendServer.start())
        db = AppModule().run {
            val r = provideRetrofit()
            services = provideServiceManager(provideUserService(r), provideLoginService(r), provideDeviceService(r), provideMetalService(r))
            provideUserDatabase(RuntimeEnvironment.getApplication())
        }
    }

    /** The password as the app sends it. */
    fun hash(psw: String) = InputValidator.md5(InputValidator.md5(psw + "hx").uppercase()).uppercase()

    /**
     * Registers the email with the password through the app's code and adds its first user (named after the email) as the
     * new user's profile does; signed in as the app stores a login if [signIn].
     */
    fun register(email: String, psw: String, signIn: Boolean = true) {
        connect()
        runBlocking { services.loginService.sendSmsCode(InputValidator.createJsonRequestBody(VerifyCodeReqModel(email, "", 1, 1).toJson())) }
        val session = LoginRemoteSourceImpl(services, SchedulerProvider(), db)
            .register(email, hash(psw), BackendServer.get().issuedCode(email)).blockingFirst()
        SpHelper.putToken(session.data.token!!)
        val user = AddOrModifyUserReqModel("", email.substringBefore('@'), 0, "", 0, 0f, 0, "")
        services.userService.addSubUser(InputValidator.createJsonRequestBody(user.toJson())).blockingFirst()
        SpHelper.putToken("")
        if (signIn) logsIn(email, psw)
    }

    /** What the sign-in screens save besides the session: the app config (its language list), through the app's login repository. */
    fun fetchConfig() {
        LoginRepository2(LoginRepository(services, SchedulerProvider(), db), LoginLocalSourceImpl(db, SchedulerProvider())).getConfig3(true).blockingFirst()
    }

    /** Saves a setting of the signed-in user on the backend, as the app's screens do; the main screen's first load applies it. */
    fun saveSetting(name: String, content: String) {
        services.userService.setUserSetting(InputValidator.createJsonRequestBody(UserSettingReqModel(SpHelper.getActiveId(), name, content).toJson())).blockingFirst()
    }

    /** Whether [psw] signs [email] in, through the app's login repository. */
    fun logsIn(email: String, psw: String) =
        (LoginRepository(services, SchedulerProvider(), db).login(email, hash(psw), "").blockingFirst() as BaseResponse<*>).code == "0"

    /** Whether the backend knows the account (a code for an existing account is refused otherwise). */
    fun exists(email: String) = runBlocking {
        services.loginService.sendSmsCode(InputValidator.createJsonRequestBody(VerifyCodeReqModel(email, "", 0, 0).toJson()))
    }.code == "0"

    /** The screen that [start] opens from a plain host activity, created as Android would. */
    fun <T : Activity> opened(screen: Class<T>, start: (FragmentActivity) -> Unit): T {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        start(host)
        return Robolectric.buildActivity(screen, shadowOf(host).nextStartedActivity).setup().get()
    }

    /** Types each text into its field of [screen], clicks [button] and waits until [answered]. */
    fun <T : Activity> submit(screen: T, button: Int, vararg texts: Pair<Int, String>, answered: (T) -> Boolean): T {
        for ((id, text) in texts) screen.findViewById<EditText>(id).setText(text)
        screen.findViewById<View>(button).performClick()
        waitFor { answered(screen) }
        return screen
    }

    /** Runs the main looper until [answered] (requests run on io). */
    fun waitFor(answered: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (answered()) return
            Thread.sleep(20)
        }
    }

    /** A finger's tap at the centre of [view] as its window shows it: the centre must be on screen and the view must have a size. */
    fun tapCentre(view: View) {
        shadowOf(Looper.getMainLooper()).idle()
        val shown = Rect()
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        assertTrue("$shown", view.getGlobalVisibleRect(shown) && shown.contains(x.toInt(), y.toInt()))
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            MotionEvent.obtain(time, time, action, x, y, 0).also { view.rootView.dispatchTouchEvent(it) }.recycle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** [view] and every view under it. */
    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The row [at] of [rows] as the screen lays it out, the list scrolled to it. */
    fun row(rows: RecyclerView, at: Int): View {
        rows.scrollToPosition(at)
        shadowOf(Looper.getMainLooper()).idle()
        return rows.findViewHolderForAdapterPosition(at)!!.itemView
    }

    /** Scrolls [view] into its window, as a finger would, and taps it at its centre. */
    fun tapScrolledTo(view: View) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        tapCentre(view)
    }

    /** Whether [view] has a size and its window shows the whole of its height. */
    fun shownWhole(view: View): Boolean = Rect().let { view.height > 0 && view.getGlobalVisibleRect(it) && it.height() == view.height }

    /** Taps [eye] at its centre twice: the first tap shows the text of [field], a password field, and the second hides it again. */
    fun eyeShowsAndHides(eye: View, field: EditText) {
        assertTrue(field.transformationMethod is PasswordTransformationMethod)
        tapCentre(eye)
        assertFalse(field.transformationMethod is PasswordTransformationMethod)
        tapCentre(eye)
        assertTrue(field.transformationMethod is PasswordTransformationMethod)
    }

    /** The text of the last toast (the app's toasts carry it in their own view). */
    fun lastToast(): String = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString()
}
