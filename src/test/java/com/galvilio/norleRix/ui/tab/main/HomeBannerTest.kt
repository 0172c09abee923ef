package com.galvilio.norleRix.ui.tab.main

import android.view.View
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.widget.ICMMeasureBannerLayout
import com.galvilio.norleRix.ui.widget.NoScrollVp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A4.2: the home tab's banner shows the app config's advertising list, highest sort first, without the match entry. */
@RunWith(RobolectricTestRunner::class)
class HomeBannerTest {
    @get:Rule val alone = StandAlone()

    @Test
    fun theConfigsAdvertisingListIsShownInItsOrder() {
        Accounts.register("banner@example.com", "Banner-pass1")
        val server = BackendServer.get()
        for ((key, sort) in listOf("course_ad" to 1, "jumping_rope_match" to 9, "theme_ad" to 5)) {
            server.addCatalogueEntry("ads_list", """{"code_key":"$key","sort":$sort,"imgs":{"android":"${server.baseUrl()}files/$key.png"}}""")
        }
        Accounts.fetchConfig()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = (screen.get().findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(0)
        val banner = home.requireView().findViewById<ICMMeasureBannerLayout>(R.id.v_measure_banner)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(listOf("theme_ad", "course_ad"), banner.data.map { it.code_key })
        assertEquals(2, banner.pointContainer.childCount)
        screen.pause().stop().destroy()
    }
}
