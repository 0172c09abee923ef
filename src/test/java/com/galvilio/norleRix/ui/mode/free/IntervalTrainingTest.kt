/*
 * Drives an interval training from a saved selection to the stored record. The select screen's
 * start opens the skip screen, whose count-down is answered by hand; a loop then runs the looper,
 * answers any for-result start with OK, and builds each next screen the current one opened in the
 * free mode package, noting its name. Once the record is stored, the screens walked through and
 * the count are checked.
 */
package com.galvilio.norleRix.ui.mode.free

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.mode.ReadyGoActivity
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.mode.Ropes.idle
import com.galvilio.norleRix.utils.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An interval training on a connected rope: 20 skips in rounds of 10 after the count-down, with a 3 s rest, stored as one training. */
@RunWith(RobolectricTestRunner::class)
class IntervalTrainingTest {
    @get:Rule val alone = StandAlone()

    private val mac = "C8:00:00:00:07:11"

    @Test
    fun twoRoundsWithARestAreStoredAsOneTraining() {
        Ropes.connect(mac, "mode.a71@example.com", "Rope-pass71", "rope-a71")
        BaseApplication.instance.language = mac
        BaseApplication.instance.isInitialized = true
        // The last selection, as the select screen saves it: by count, 20 in all, 10 a round, 3 s rest.
        SpHelper.setTrainingSelectData("""{"mainMode":753,"mainCountTarget":20,"subMode":753,"subCountTarget":10,"restSeconds":3}""")

        val select = Accounts.opened(SkipModeTrainingSelectActivity::class.java) { host ->
            SkipModeTrainingSelectActivity.launch(host, Intent(host, SkipModeTrainingSelectActivity::class.java).putExtra("mac", mac))
        }
        select.findViewById<View>(R.id.bt_start).performClick()
        var screen: Activity = Robolectric.buildActivity(SkipModeTrainingSkipActivity::class.java, shadowOf(select).nextStartedActivity).setup().get()
        // The first round waits for the count-down: the rope has not started.
        val countDown = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ReadyGoActivity::class.java.name, countDown.intent.component!!.className)
        // After three looper passes with the count-down still unanswered, the total must read "0":
        // counting only starts once the count-down answers OK.
        idle(3)
        assertEquals("0", screen.findViewById<TextView>(R.id.tv_total_count_value).text.toString())
        shadowOf(screen).receiveResult(countDown.intent, Activity.RESULT_OK, null)

        val screens = mutableListOf<String>()
        // Queried afresh on each call, so the loop sees the record as soon as the training stores
        // it.
        val stored = { Accounts.db.skipDao().queryLastTrainByMac(SpHelper.getUid2(), SpHelper.getMainId(), mac) }
        // Sixty passes bound the wait; once the record shows up, the remaining passes return at
        // once.
        repeat(60) {
            if (stored().isNotEmpty()) return@repeat
            idle(1)
            Thread.sleep(150) // the rest screen counts on its own timer thread
            // Later count-downs or rests started for a result are answered OK here, as the first
            // one was above.
            shadowOf(screen).nextStartedActivityForResult?.let { shadowOf(screen).receiveResult(it.intent, Activity.RESULT_OK, null) }
            // Drains every started screen, keeping only the first in the free mode package; others
            // are dropped.
            val next = generateSequence { shadowOf(screen).nextStartedActivity }
                .firstOrNull { it.component!!.className.contains(".mode.free.") } ?: return@repeat
            screens.add(next.component!!.shortClassName.substringAfterLast('.'))
            screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        // One rest screen, then one more skip screen: two rounds with a single rest between them.
        assertEquals(listOf("SkipModeTrainingConnectRestActivity", "SkipModeTrainingSkipActivity"), screens)
        // A single row with the full 20, not a row per round.
        assertEquals(20, stored().single().skip_count)
    }

}
