/*
 * Covers share screens that capture their card as an image and hand a chooser to the system. The
 * test builds the record share screen from a parcelable record and checks the name and count on
 * the card. It then idles past the capture delay and reads the ACTION_SEND intent inside the
 * chooser. sharedIntent does the same for screens that capture only after their Share button is
 * tapped.
 */
package com.galvilio.norleRix.ui.share

import android.app.Activity
import android.content.Intent
import android.view.View
import android.os.Looper
import android.widget.TextView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.mode.Ropes.idle
import com.galvilio.norleRix.utils.SpHelper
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

/** The older record share: the record's card, captured after two seconds and offered to the system share sheet. */
@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {
    @get:Rule val alone = StandAlone()

    @Test
    fun recordCardIsSharedAsAnImage() {
        SpHelper.putUser("""{"nickname":"Kai","sex":1}""")
        val skip = RoomSkip().apply { mode = 0; skip_count = 88; elapsed_time = 45; measured_time = 1_700_000_000 }
        val intent = Intent(RuntimeEnvironment.getApplication(), ShareActivity::class.java).putExtra("value", skip).putExtra("type", 1)
        val share = Robolectric.buildActivity(ShareActivity::class.java, intent).setup().visible().get()

        assertEquals("Kai", share.findViewById<TextView>(R.id.shareShotName).text.toString())
        assertEquals("88", share.findViewById<TextView>(R.id.shareShotSkipCount).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // generateSequence stops at the first null, so if nothing was started, first() throws
        // NoSuchElementException instead of returning null.
        val send = generateSequence { shadowOf(share).nextStartedActivity }.first().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertNotNull(send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM))
    }
}

/** Taps a share screen's Share and returns the chooser it hands to the system, once its card is captured. */
internal fun sharedIntent(share: Activity): Intent {
    share.findViewById<View>(R.id.tv_share_share).performClick()
    var sent: Intent? = null
    // Each of the four rounds waits again. "sent ?:" keeps the first intent found, so a later
    // empty pop cannot overwrite it with null.
    repeat(4) { Accounts.waitFor { idle(0); sent = sent ?: shadowOf(share).nextStartedActivity; sent != null } }
    // This returns the inner send intent, not the chooser. The "!!" fails the caller's test if no
    // start was seen in all four rounds.
    return sent!!.getParcelableExtra(Intent.EXTRA_INTENT)!!
}
