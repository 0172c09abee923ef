/*
 * Opens the session screen with type 8 and a prior record of mode 2 and target 30, answers its
 * count-down OK and waits for the detail screen it starts. The stored record must keep that mode
 * and exactly the target count, and tapping "again" on the detail must start the same screen with
 * the same type, rope and target.
 */
package com.galvilio.norleRix.ui.mode.free

import android.app.Activity
import android.content.Intent
import android.view.View
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.mode.Ropes.idle
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.utils.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A count-down session on a connected rope, started as the session detail's "again" starts it, and that detail. */
@RunWith(RobolectricTestRunner::class)
class SkipModeNewTest {
    @get:Rule val alone = StandAlone()

    private val mac = "C8:00:00:00:06:01"

    @Test
    fun aCountDownSessionIsStoredWhenTheRopeReachesTheTarget() {
        Ropes.connect(mac, "mode.a6@example.com", "Rope-pass1", "rope-a6")
        BaseApplication.instance.language = mac
        BaseApplication.instance.isInitialized = true

        // Launched through the screen's own start method from a host, with the extras that the
        // detail's "again" is checked to send below.
        val screen = Accounts.opened(SkipModeNewActivity::class.java) { host ->
            SkipModeNewActivity.start(host, Intent(host, SkipModeNewActivity::class.java)
                .putExtra("mac", mac).putExtra("type", 8)
                .putExtra("SKIP_DATA", RoomSkip().apply { mode = 2; setting = 30 }))
        }
        // One looper pass lets the screen request its count-down before the result is read.
        idle(1)
        val readyGo = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(readyGo.intent, Activity.RESULT_OK, null)

        // The detail opens once the session is stored and uploaded.
        val detailIntent = Ropes.detailStartedBy(screen, 40)
        val skip = Accounts.db.skipDao().queryLastTrainByMac(SpHelper.getUid2(), SpHelper.getMainId(), mac).single()
        assertEquals(2, skip.mode)
        // The count equals the target of 30: the session stops at the setting, and the record
        // keeps that count.
        assertEquals(30, skip.skip_count)

        // The session's detail shows the stored record, and "again" starts the same session.
        val detail = Robolectric.buildActivity(DetailVideoActivity::class.java, detailIntent).setup().get()
        // One pass so the detail finishes binding the record before its button is tapped.
        idle(1)
        detail.findViewById<View>(R.id.bt_try_again).performClick()
        val again = shadowOf(detail).nextStartedActivity
        assertEquals(SkipModeNewActivity::class.java.name, again.component!!.className)
        assertEquals(8, again.getIntExtra("type", 0))
        assertEquals(mac, again.getStringExtra("mac"))
        assertEquals(30, again.getParcelableExtra<RoomSkip>("SKIP_DATA")!!.setting)
    }

}
