/*
 * Drives the home tab's banner inside a Robolectric-built MainActivity against the in-process
 * backend. Each test registers an account, seeds the backend's ads_list catalogue with raw JSON
 * entries, fetches the app config and finds the banner through page 0 of the main pager's adapter.
 * The first test checks order and filtering. The second empties the banner and swipes it. The
 * third holds back IO work until the tab exists, then checks that the banner still fills.
 */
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
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The home tab's banner shows the app config's advertising list, highest sort first, without the match entry. */
@RunWith(RobolectricTestRunner::class)
class HomeBannerTest {
    @get:Rule val alone = StandAlone()

    @Test
    fun theConfigsAdvertisingListIsShownInItsOrder() {
        Accounts.register("banner@example.com", "Banner-pass1")
        val server = BackendServer.get()
        // Three entries with sorts 1, 9 and 5. Sorted highest first they read jumping_rope_match
        // (9), theme_ad (5), course_ad (1). The match entry is expected to be dropped, which
        // leaves theme_ad then course_ad.
        for ((key, sort) in listOf("course_ad" to 1, "jumping_rope_match" to 9, "theme_ad" to 5)) {
            // Each image URL is built from the stub server's base URL plus a files path named
            // after the key.
            server.addCatalogueEntry("ads_list", """{"code_key":"$key","sort":$sort,"imgs":{"android":"${server.baseUrl()}files/$key.png"}}""")
        }
        // The config is fetched before the activity is set up, so the list is already held when
        // the home tab is created; the third test covers the opposite order.
        Accounts.fetchConfig()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Page 0 of the main pager's adapter is the home tab. requireView works because setup()
        // has already taken the activity through creation.
        val home = (screen.get().findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(0)
        val banner = home.requireView().findViewById<ICMMeasureBannerLayout>(R.id.v_measure_banner)
        assertEquals(View.VISIBLE, banner.visibility)
        // The expected order follows the sorts traced above: 5 before 1, with the sort-9 match
        // entry absent.
        assertEquals(listOf("theme_ad", "course_ad"), banner.data.map { it.code_key })
        // There is one indicator dot per shown entry, so the count must be two, not the three
        // entries seeded.
        assertEquals(2, banner.pointContainer.childCount)
        // The activity's lifecycle is ended before the test returns.
        screen.pause().stop().destroy()
    }

    @Test
    fun anEmptiedAdvertisingListHidesTheBannerAndASwipeDoesNotCrash() {
        Accounts.register("emptybanner@example.com", "Banner-pass1")
        val server = BackendServer.get()
        server.addCatalogueEntry("ads_list", """{"code_key":"course_ad","sort":1,"imgs":{"android":"${server.baseUrl()}files/course_ad.png"}}""")
        Accounts.fetchConfig()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = (screen.get().findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(0)
        val banner = home.requireView().findViewById<ICMMeasureBannerLayout>(R.id.v_measure_banner)
        assertEquals(View.VISIBLE, banner.visibility)
        // The data is emptied directly, then the pager is advanced by one. A page change with no
        // entries must neither throw nor leave the banner visible.
        banner.setData(emptyList<Any>())
        banner.viewPager.currentItem = banner.viewPager.currentItem + 1
        assertEquals(View.GONE, banner.visibility)
        screen.pause().stop().destroy()
    }

    @Test
    fun aConfigThatArrivesAfterTheTabIsMadeFillsTheBanner() {
        Accounts.register("latebanner@example.com", "Banner-pass1")
        val server = BackendServer.get()
        server.addCatalogueEntry("ads_list", """{"code_key":"late_ad","sort":3,"imgs":{"android":"${server.baseUrl()}files/late_ad.png"}}""")
        // the backend answers the main screen's first load (the config with it) only once the home tab is made
        val answered = CountDownLatch(1)
        // Every IO-scheduled task first waits on the latch, for up to 20 seconds, before it runs.
        // The main screen's first load therefore cannot answer until the test counts the latch
        // down.
        RxJavaPlugins.setIoSchedulerHandler { io -> Schedulers.from { work -> io.scheduleDirect { answered.await(20, TimeUnit.SECONDS); work.run() } } }
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        try {
            val home = (screen.findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(0)
            val banner = home.requireView().findViewById<ICMMeasureBannerLayout>(R.id.v_measure_banner)
            // The latch is released only after the banner view has been found, which makes the
            // config arrive after the tab is made.
            answered.countDown()
            // Polls until the late entry appears; the assertion below reports the outcome either
            // way.
            Accounts.waitFor { banner.data.any { it.code_key == "late_ad" } }
            assertTrue(banner.data.any { it.code_key == "late_ad" })
        } finally {
            // Counting down again is harmless if the latch is already at zero, and it frees queued
            // IO work if an earlier step threw. Resetting the handler restores the normal IO
            // scheduler for later tests.
            answered.countDown()
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
    }
}
