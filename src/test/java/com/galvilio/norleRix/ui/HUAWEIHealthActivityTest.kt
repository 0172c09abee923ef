/*
 * Drives the Huawei Health screen under Robolectric through connecting and disconnecting. Each
 * test checks four things: the status label, the app-wide huaweiResp, what the user-setting
 * service returns, and which MessageEvent codes reach EventBus. The class subscribes itself only
 * in the disconnect test, so posted fills only there. Each test saves the language preference,
 * sets zh_hans, and restores the old value in finally.
 */
package com.galvilio.norleRix.ui

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.HUAWEIResp
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Huawei Health screen, as the settings list opens it. */
@RunWith(RobolectricTestRunner::class)
class HUAWEIHealthActivityTest {
    @get:Rule val alone = StandAlone()

    /**
     * Codes of each MessageEvent delivered while this instance is registered. JUnit builds a fresh
     * instance for each test, so the list starts empty every time.
     */
    private val posted = ArrayList<Int>()

    /**
     * EventBus finds this method by its Subscribe annotation once register(this) runs. The
     * parameter type decides which posts arrive.
     */
    @Subscribe
    fun onEvent(ev: MessageEvent) {
        posted.add(ev.code)
    }

    /**
     * Opens the screen through its own start helper and returns the activity that Accounts.opened
     * hands back.
     */
    private fun open() = Accounts.opened(HUAWEIHealthActivity::class.java) { HUAWEIHealthActivity.start(it) }

    /**
     * Reads the label as a plain string so it can be compared with getString results.
     */
    private fun HUAWEIHealthActivity.status() = findViewById<TextView>(R.id.tv_third_status).text.toString()

    /** Connecting trades the Huawei ID sign-in's code on the main screen for the token and the open id, kept and saved on the backend. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun connectingKeepsTheTokenAndOpenIdAndTheMainScreenSavesThem() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // isTokenValid reads the looper's clock
        Accounts.register("huawei1@example.com", "secret1")
        val language = SpHelper.getLanguage()
        SpHelper.putLanguage("zh_hans")
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            val screen = open()
            assertEquals(screen.getString(R.string.no_connect), screen.status())
            Accounts.tapCentre(screen.findViewById(R.id.bt_third_bind))
            // A lambda, so each call asks the service again. It is true only when some app_set
            // entry named HUAWEI_AUTH_SETTING holds exactly the JSON of the current huaweiResp.
            val saved = { Accounts.services.userService.getUserSetting(InputValidator.createJsonRequestBody("")).blockingFirst().data.app_set!!
                .any { it.name == "HUAWEI_AUTH_SETTING" && it.content == GsonUtil.beanToJson(BaseApplication.instance.huaweiResp) } }
            // Both conditions are needed. A non-empty open_id shows the code was traded for the
            // token, and saved() shows the later save reached the backend.
            Accounts.waitFor { BaseApplication.instance.huaweiResp.open_id.isNotEmpty() && saved() }
            assertEquals(screen.getString(R.string.third_party_connected), screen.status())
            assertTrue(saved())
        } finally {
            // Restored even when an assertion fails, so zh_hans does not carry into other tests.
            SpHelper.putLanguage(language)
        }
    }

    @Test
    fun disconnectingDeletesTheConsentThenDropsTheAuthorisationAndAsksTheMainScreenToSaveIt() {
        Accounts.connect()
        val language = SpHelper.getLanguage()
        SpHelper.putLanguage("zh_hans")
        // Registered after Accounts.connect() and before the click, so posted holds only events
        // from the disconnect.
        EventBus.getDefault().register(this)
        try {
            // Seeds a connected state directly with a non-empty token and open id, so the screen
            // opens showing third_party_connected.
            BaseApplication.instance.huaweiResp = HUAWEIResp("at", "rt", 3600, System.currentTimeMillis(), "open-1")
            val screen = open()
            assertEquals(screen.getString(R.string.third_party_connected), screen.status())
            screen.findViewById<View>(R.id.bt_third_bind).performClick()
            Accounts.waitFor { posted.isNotEmpty() }
            assertEquals("", BaseApplication.instance.huaweiResp.access_token)
            // Exactly one event with code 802 is expected; a second post or another code fails
            // here.
            assertEquals(listOf(802), posted)
            assertEquals(screen.getString(R.string.no_connect), screen.status())
        } finally {
            // Unregistering stops EventBus from holding on to this instance after the test.
            EventBus.getDefault().unregister(this)
            SpHelper.putLanguage(language)
        }
    }
}
