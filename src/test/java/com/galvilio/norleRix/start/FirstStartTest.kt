package com.galvilio.norleRix.start

import android.content.Intent
import android.widget.TextView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.ui.SplashOneActivity
import com.galvilio.norleRix.ui.SplashTwoActivity
import com.galvilio.norleRix.utils.SpHelper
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

    private fun launcherOpens(): String = launcherOpensIntent().component!!.className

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
    fun savedLoginOpensTheMainScreen() {
        SpHelper.putToken("token-of-a-saved-login")
        assertEquals("com.galvilio.norleRix.ui.MainActivity", launcherOpens())
    }
}
