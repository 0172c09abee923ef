/*
 * Checks that the skin preview's use button stores the city's theme code, posts two events in
 * order and closes the screen. The preview gets its ICAThemeCityUiInfo under the "value" extra.
 * The test subscribes to EventBus only around the click and records each MessageEvent code it
 * receives.
 */
package com.galvilio.norleRix.ui.tab.mine.theme_skin

import android.content.Intent
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.theme.ICAThemeCityUiInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The preview that the skin list and a passed city challenge open: "use" makes the city the app's skin. */
@RunWith(RobolectricTestRunner::class)
class ThemeSkinPreviewTest {
    @get:Rule val alone = StandAlone()

    /**
     * Codes of the events posted while the test is registered, in arrival order.
     */
    private val posted = ArrayList<Int>()

    @Subscribe
    fun onEvent(ev: MessageEvent) {
        posted.add(ev.code)
    }

    @Test
    fun usingAPreviewedCitySavesItsSkinAndAsksForTheUpload() {
        // The second value is the code the preview is expected to store as the app's theme.
        val city = ICAThemeCityUiInfo("APP_CITY_PARIS", "APP_COLOR_PARIS")
        val intent = Intent(RuntimeEnvironment.getApplication(), ICAThemeSkinPreviewActivity::class.java).putExtra("value", city)
        val screen = Robolectric.buildActivity(ICAThemeSkinPreviewActivity::class.java, intent).setup().get()
        EventBus.getDefault().register(this)
        // Registered only around the click, so posted holds exactly what "use" posts. unregister
        // runs even on failure.
        try {
            screen.findViewById<android.view.View>(R.id.bt_skin_use).performClick()
        } finally {
            EventBus.getDefault().unregister(this)
        }
        assertEquals("APP_COLOR_PARIS", SpHelper.getThemeCode())
        // Both codes, in this order, and nothing else.
        assertEquals(listOf(8888, 5553), posted)
        assertTrue(screen.isFinishing)
    }
}
