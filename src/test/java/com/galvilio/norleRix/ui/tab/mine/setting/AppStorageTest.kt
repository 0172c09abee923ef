/*
 * Checks that confirming the app storage screen's clear-cache dialog deletes an app log older than
 * two days and keeps a new one. It writes both files into the app log folder and opens the screen
 * from a plain host activity. It then reads the cache figure, clicks the cache row and presses the
 * dialog's positive button. Last, it checks the files and the updated figure.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.utils.LogFileManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Settings > app storage: clearing the cache removes app logs older than two days, keeps newer ones. */
@RunWith(RobolectricTestRunner::class)
class AppStorageTest {
    @get:Rule val alone = StandAlone()

    @Test
    fun clearingTheCacheDeletesOnlyOldLogs() {
        val dir = File(LogFileManager.getAppLogPath()).apply { mkdirs() }
        // 3 * 86_400_000 ms is 259,200,000 ms, or three days, so this file is past the two-day
        // cutoff. Its 4096 bytes are what the screen should show before clearing.
        val old = File(dir, "old.xlog").apply { writeBytes(ByteArray(4096)); setLastModified(System.currentTimeMillis() - 3 * 86_400_000L) }
        // Left with the current modification time, so clearing must spare it. The 4096 + 100 bytes
        // of both files would show as about 4.10KB, so the expected 4.00KB matches the old file
        // alone.
        val fresh = File(dir, "new.xlog").apply { writeBytes(ByteArray(100)) }

        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // start only records an intent on the application, so the screen itself is built from that
        // recorded intent on the next line.
        MineSettingAppStorageActivity.start(from)
        val screen = Robolectric.buildActivity(MineSettingAppStorageActivity::class.java,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        val value = screen.findViewById<TextView>(R.id.tv_app_storage_cache_value)
        // 4096 / 1024 = 4.00, which is shown with two decimals and a KB unit.
        assertEquals("4.00KB", value.text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click throttle
        screen.findViewById<android.view.View>(R.id.rl_app_storage_cache).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        assertFalse(old.exists())
        assertTrue(fresh.exists())
        // After clearing, the same text view is refreshed, and a zero size is shown with the MB
        // unit and no decimals.
        assertEquals("0MB", value.text.toString())
    }
}
