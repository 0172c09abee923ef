/*
 * Runs the session detail screen under Robolectric and follows both of its exits. A stored user
 * and a JSON-encoded session record build the screen. Tapping the top-right icon starts the share
 * screen for a result, and that share screen is rebuilt from the very intent the detail screen
 * started, then read until it hands out a chooser. Tapping "try again" starts the session screen
 * with the same record. The main looper must be idled between steps, because the card capture runs
 * as delayed work.
 */
package com.galvilio.norleRix.ui.share

import android.content.Intent
import android.os.Looper
import android.view.View
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson3
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The older session detail: its share card is captured and offered to the system share sheet; "again" starts the same session. */
@RunWith(RobolectricTestRunner::class)
class DetailNewTest {
    @get:Rule val alone = StandAlone()

    @Test
    fun detailSharesItsCardAndStartsTheSameSessionAgain() {
        SpHelper.putUser("""{"nickname":"Lee","sex":1}""")
        BaseApplication.instance.language = "C8:00:00:00:11:02"
        BaseApplication.instance.isInitialized = true
        // The setting of 50 is what the restarted session's parcelable extra is later checked for,
        // so the two values must change together.
        val skip = RoomSkip().apply { mode = 2; setting = 50; skip_count = 50; elapsed_time = 31; measured_time = 1_700_000_000 }
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailNewActivity::class.java)
            .putExtra("intent_value_skip_data", skip.toJson3()).putExtra("type", 1)
        val detail = Robolectric.buildActivity(DetailNewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // clicks count after a short wait

        detail.findViewById<View>(R.id.iv_right).performClick()
        // This pops the pending start from the detail screen's shadow, so the later pop for "try
        // again" sees only the restart.
        val shareIntent = shadowOf(detail).nextStartedActivityForResult
        assertEquals(902, shareIntent.requestCode)
        val share = Robolectric.buildActivity(DetailShareNewActivity::class.java, shareIntent.intent).setup().visible().get()
        // Two seconds of idling lets the share screen's delayed capture run before the chooser is
        // read; with less idling the pop can find nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val chooser = shadowOf(share).nextStartedActivityForResult
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and that inner intent
        // must carry the captured image's URI as EXTRA_STREAM.
        assertEquals(Intent.ACTION_SEND, chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        assertNotNull(chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM))

        detail.findViewById<View>(R.id.bt_try_again).performClick()
        val again = shadowOf(detail).nextStartedActivity
        assertEquals(SkipModeNewActivity::class.java.name, again.component!!.className)
        assertEquals(8, again.getIntExtra("type", 0))
        assertEquals(50, again.getParcelableExtra<RoomSkip>("SKIP_DATA")!!.setting)
    }
}
