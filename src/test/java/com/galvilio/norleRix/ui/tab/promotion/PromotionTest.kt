/*
 * Covers the partner promotion. PromotionManager chooses today's skip records for an activity,
 * builds their upload payload and, through saveMarks, marks them as sent. A second test covers the
 * share card that the welland share screen turns into an image for the chooser. The first test
 * seeds the Room database with one bound rope and four skip records, and a promotion mark that
 * links activity 7 to the rope's mac. It then checks that only one record counts, that the payload
 * carries the mac and that after saving the marks none is left. The second test idles the main
 * looper until the card is captured. It then checks the chooser's request code, the file
 * provider's image URI and the cached file, and that a cancelled answer closes the screen.
 */
package com.galvilio.norleRix.ui.tab.promotion

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import app.api.SchedulerProvider
import app.di2.EmptyBinding
import app.di2.RemoteDataSource
import app.di2.Repository
import app.promotion.PromotionManager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.partner.promotion.ICAPromotionDetailInfo
import com.galvilio.norleRix.utils.partner.promotion.ICAPromotionMarkInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The partner promotion: today's records that count for it, their marks, and the share card. */
@RunWith(RobolectricTestRunner::class)
class PromotionTest {
    @get:Rule val alone = StandAlone()

    private val mac = "C8:00:00:00:0A:10"

    @Test
    fun todaysRecordsOfTheEnteredRopeCountOnceAndTheMarksAreSynced() {
        Accounts.register("promotion@medal.example", "P")
        // Binds device "rope-p" to the test mac for the signed-in uid. The mark below names only
        // the mac, so records are linked to the rope through this binding.
        Accounts.db.bindDao().insert(RoomBind().apply { uid = SpHelper.getUid2(); device_id = "rope-p"; this.mac = this@PromotionTest.mac; name = "Rope" })
        // Seconds since the epoch, the unit measured_time is given in here.
        val now = (System.currentTimeMillis() / 1000).toInt()
        fun skip(id: String, device: String, count: Int, time: Int) = RoomSkip().apply {
            uid = SpHelper.getUid2(); suid = SpHelper.getMainId(); data_id = id; device_id = device; skip_count = count; measured_time = time
        }
        // Only d1 fits every condition: d2 has 0 skips, d3 is on another device and d4 was
        // measured 2 * 86400 s, two days, ago.
        Accounts.db.skipDao().insertList(listOf(skip("d1", "rope-p", 100, now), skip("d2", "rope-p", 0, now),
            skip("d3", "other-rope", 50, now), skip("d4", "rope-p", 80, now - 2 * 86400)))
        // Ties activity 7 to this mac, so its "today" records come from the rope bound above.
        SpHelper.savePromotionMark(ICAPromotionMarkInfo().apply { activity_id = 7; mac = this@PromotionTest.mac })
        val repository = Repository(RemoteDataSource(Accounts.services, SchedulerProvider(), Accounts.db), EmptyBinding())
        val promotions = PromotionManager.getInstance()

        // The repository's remote data source runs on Accounts.services and the test database.
        val today = promotions.getSkipsToday(7, repository)
        assertEquals(listOf("d1"), today.map { (it as RoomSkip).data_id })
        // The payload's "datas" list must hold exactly one entry, for d1, and that entry carries
        // the rope's mac.
        val sent = (promotions.buildSkipsPayload(7, today)["datas"] as List<*>).single() as Map<*, *>
        assertEquals(mac, sent["mac"])

        val events = mutableListOf<Int>()
        // An anonymous subscriber is enough for EventBus, which finds the @Subscribe method on its
        // class.
        val watcher = object { @Subscribe fun on(ev: MessageEvent) { events.add(ev.code) } }
        EventBus.getDefault().register(watcher)
        try {
            promotions.saveMarks(7, listOf("d1"))
        } finally {
            EventBus.getDefault().unregister(watcher)
        }
        assertEquals(listOf(7080), events) // the container syncs the marks
        // Once d1's mark is saved, the same query returns nothing, so a record is counted only
        // once.
        assertEquals(emptyList<Any>(), promotions.getSkipsToday(7, repository))
    }

    @Test
    fun theShareCardGoesToTheChooserAsAnImageAndItsAnswerClosesTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The content holds HTML bold tags.
        val info = ICAPromotionDetailInfo().apply { id = 7; bg_color = "#FF8800"; content = "Skip <b>1000</b> a day" }
        val intent = Intent(app, ICAPromotionWellandShareActivity::class.java).putExtra("value", info)
        val screen = Robolectric.buildActivity(ICAPromotionWellandShareActivity::class.java, intent).setup().get()
        // The tags are stripped for display and only the text is shown.
        assertEquals("Skip 1000 a day", screen.findViewById<TextView>(R.id.tv_promotion_detail_value).text.toString())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // captured 1 s after the layout
        val chooser = shadowOf(screen).nextStartedActivityForResult
        // The card is started for a result under request code 9983.
        assertEquals(9983, chooser.requestCode)
        // The chooser wraps the share intent in EXTRA_INTENT, and the image URI is that intent's
        // EXTRA_STREAM.
        val image = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.galvilio.norleRix.fileprovider", image.authority)
        // The URI's last segment names a file under the cache "images" folder, and the file must
        // not be empty.
        assertTrue(File(app.cacheDir, "images/" + image.lastPathSegment).length() > 0)

        // Even a cancelled answer from the chooser finishes the screen.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null)
        assertTrue(screen.isFinishing)
    }
}
