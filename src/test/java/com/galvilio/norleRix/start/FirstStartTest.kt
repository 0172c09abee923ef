package com.galvilio.norleRix.start

import android.content.Intent
import android.widget.TextView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.SplashOneActivity
import com.galvilio.norleRix.ui.SplashTwoActivity
import com.galvilio.norleRix.ui.tab.chart.ChartNewFragment
import com.galvilio.norleRix.ui.tab.dynamic.DynamicAchievementFragment
import com.galvilio.norleRix.ui.tab.main.MeasureNewFragment
import com.galvilio.norleRix.ui.tab.mine.mine.MineNewFragment
import com.galvilio.norleRix.ui.widget.NoScrollVp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirstStartTest {

    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication

    /** Starts the launcher as Android would and returns the intent of the activity it opens. */
    private fun launcherOpensIntent(): Intent {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashOneActivity::class.java.name, launcher.component!!.className)
        val splash = Robolectric.buildActivity(SplashOneActivity::class.java, launcher).setup().get()
        assertTrue(splash.isFinishing)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun firstStartLandsOnTheLoginLanding() {
        val intent = launcherOpensIntent()
        assertEquals(SplashTwoActivity::class.java.name, intent.component!!.className)
        // The landing is injected through the app's DI map and shows its login choices.
        val landing = Robolectric.buildActivity(SplashTwoActivity::class.java, intent).setup().get()
        assertNotNull(landing.mViewModel)
        assertEquals(app.getString(R.string.splash_login), landing.findViewById<TextView>(R.id.tv_splash_login).text.toString())
    }

    @Test
    fun savedLoginOpensTheMainScreenWithItsFourTabs() {
        Accounts.register("savedlogin@example.com", "Secret12")
        Accounts.fetchConfig()
        val intent = launcherOpensIntent()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val main = screen.get()
        val pager = main.findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter
        assertEquals(
            listOf(MeasureNewFragment::class.java, ChartNewFragment::class.java, DynamicAchievementFragment::class.java, MineNewFragment::class.java),
            (0 until pager.count).map { pager.getItem(it).javaClass })
        // Leaving the screen stops the main screen's 15-second sync, which would run on into later tests.
        screen.pause().stop().destroy()
    }
}
