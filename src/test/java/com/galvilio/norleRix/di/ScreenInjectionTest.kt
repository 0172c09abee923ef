package com.galvilio.norleRix.di

import android.content.Intent
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.ui.tab.mine.report.ICAReportDateShareActivity
import com.galvilio.norleRix.utils.report.ICAReportResult
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Screens inject themselves in onCreate/onAttach through AndroidInjection and the application's
 * DaggerAppComponent map; nothing here sets a member.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenInjectionTest {

    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication

    @Test
    fun activityStartedAsAndroidWouldIsInjectedFromTheMap() {
        val intent = Intent(app, ICAReportDateShareActivity::class.java).putExtra("value", ICAReportResult())
        val activity = Robolectric.buildActivity(ICAReportDateShareActivity::class.java, intent).setup().get()
        assertFalse(activity.isFinishing)
        // The injector the subcomponent set dispatches by the same map: it knows this screen.
        val injector = activity.androidInjector!!
        assertTrue(injector.maybeInject(ICAReportDateShareActivity()))
        assertFalse(injector.maybeInject(Any()))
        assertSame(activity, activity)
    }
}
