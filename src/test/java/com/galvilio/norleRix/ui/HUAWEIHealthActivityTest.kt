package com.galvilio.norleRix.ui

import android.view.View
import android.widget.TextView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.HUAWEIResp
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.utils.SpHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A14.1: the Huawei Health screen, as the settings list opens it. */
@RunWith(RobolectricTestRunner::class)
class HUAWEIHealthActivityTest {
    @get:Rule val alone = StandAlone()

    private val posted = ArrayList<Int>()

    @Subscribe
    fun onEvent(ev: MessageEvent) {
        posted.add(ev.code)
    }

    private fun open() = Accounts.opened(HUAWEIHealthActivity::class.java) { HUAWEIHealthActivity.start(it) }

    private fun HUAWEIHealthActivity.status() = findViewById<TextView>(R.id.tv_third_status).text.toString()

    @Test
    fun withoutAnAuthorisationItIsNotConnectedAndSignInIsCancelled() {
        BaseApplication.instance.huaweiResp = HUAWEIResp()
        val screen = open()
        assertEquals(screen.getString(R.string.no_connect), screen.status())
        screen.findViewById<View>(R.id.bt_third_bind).performClick()
        assertEquals(screen.getString(R.string.third_party_sign_in_cancelled), Accounts.lastToast())
    }

    @Test
    fun disconnectingDeletesTheConsentThenDropsTheAuthorisationAndAsksTheMainScreenToSaveIt() {
        Accounts.connect()
        val language = SpHelper.getLanguage()
        SpHelper.putLanguage("zh_hans")
        EventBus.getDefault().register(this)
        try {
            BaseApplication.instance.huaweiResp = HUAWEIResp("at", "rt", 3600, System.currentTimeMillis(), "open-1")
            val screen = open()
            assertEquals(screen.getString(R.string.third_party_connected), screen.status())
            screen.findViewById<View>(R.id.bt_third_bind).performClick()
            Accounts.waitFor { posted.isNotEmpty() }
            assertEquals("", BaseApplication.instance.huaweiResp.access_token)
            assertEquals(listOf(802), posted)
            assertEquals(screen.getString(R.string.no_connect), screen.status())
        } finally {
            EventBus.getDefault().unregister(this)
            SpHelper.putLanguage(language)
        }
    }
}
