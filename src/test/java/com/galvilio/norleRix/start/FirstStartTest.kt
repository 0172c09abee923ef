package com.galvilio.norleRix.start

import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.ui.SplashOneActivity
import com.galvilio.norleRix.utils.SpHelper
import org.junit.Assert.assertEquals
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

    /** Starts the launcher as Android would and returns the activity it opens. */
    private fun launcherOpens(): String {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashOneActivity::class.java.name, launcher.component!!.className)
        val splash = Robolectric.buildActivity(SplashOneActivity::class.java, launcher).setup().get()
        assertTrue(splash.isFinishing)
        return shadowOf(app).nextStartedActivity.component!!.className
    }

    @Test
    fun firstStartLandsOnTheLoginLanding() {
        assertEquals("com.galvilio.norleRix.ui.SplashTwoActivity", launcherOpens())
    }

    @Test
    fun savedLoginOpensTheMainScreen() {
        SpHelper.putToken("token-of-a-saved-login")
        assertEquals("com.galvilio.norleRix.ui.MainActivity", launcherOpens())
    }
}
