/*
 * Opens the older challenge list on three challenges with c1 done, set straight on the application
 * rather than loaded. It then taps rows in two phases. First, with isInitialized false, a tap must
 * give the no-connect toast. Then, with isInitialized true and a MAC-shaped language value, only
 * the row after the last done one starts the skip screen.
 */
package com.galvilio.norleRix.ui.tab.madal.challenge

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.MedalProcess
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.toJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The older challenge list: only the challenge after the last one done starts, and only with the rope connected. */
@RunWith(RobolectricTestRunner::class)
class ChallengeListTest {
    @get:Rule val alone = StandAlone()

    @Test
    fun theNextChallengeStartsTheSkipScreenWhenTheRopeIsConnected() {
        Accounts.register("list@challenge.example", "P")
        // No type or sort is set; only the ids and code_key.
        val challenges = arrayListOf("c1", "c2", "c3").map { RoomMetal().apply { id = it; code_key = "total_finish_item1" } }
        // result maps c1 to "1" as a JSON string inside the serialised MedalProcess, so c2 is the
        // next challenge and c3 stays locked.
        BaseApplication.instance.roomSetting = RoomSetting().apply { content = MedalProcess().apply { result = mapOf("c1" to "1").toJson() }.toJson() }
        BaseApplication.instance.isInitialized = false
        val intent = Intent(RuntimeEnvironment.getApplication(), ChallengeActivity::class.java).putParcelableArrayListExtra("challenge", ArrayList(challenges))
        val controller = Robolectric.buildActivity(ChallengeActivity::class.java, intent).setup()
        val screen = controller.get()
        // Idling runs the pending layout, so the three rows exist as children.
        shadowOf(Looper.getMainLooper()).idle()
        val rows = screen.findViewById<RecyclerView>(R.id.rcy_challenge)
        assertEquals(3, rows.childCount)

        rows.getChildAt(1).performClick() // no rope
        // The expected text is built with getStringWithFallback from the name no_connect, falling
        // back to R.string.no_connect.
        assertEquals(StringResUtils.getStringWithFallback("no_connect", screen, R.string.no_connect), Accounts.lastToast())
        BaseApplication.instance.isInitialized = true
        BaseApplication.instance.language = "C8:00:00:00:0A:09"
        rows.getChildAt(2).performClick() // locked
        assertNull(shadowOf(screen).nextStartedActivity)
        rows.getChildAt(1).performClick()
        val skip = shadowOf(screen).nextStartedActivity
        assertEquals(SkipModeNewActivity::class.java.name, skip.component!!.className)
        // Type 9 and the c2 medal are the same extras the ladder screens pass.
        assertEquals(listOf(9, "c2"), listOf(skip.getIntExtra("type", 0), skip.getParcelableExtra<RoomMetal>("Metal")!!.id))
        controller.pause().stop().destroy()
    }
}
