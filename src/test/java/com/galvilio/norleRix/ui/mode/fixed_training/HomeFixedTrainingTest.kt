package com.galvilio.norleRix.ui.mode.fixed_training

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingEMOMSelectActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingConnectRestActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSelectActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingSkipActivity
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCGuideActivity
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCTrainingSkipActivity
import app.device.listener.SkipDeviceManager
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.utils.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import app.audio.SoundManager
import app.theme.ThemeManager
import java.io.File

/** From the app's start: home tab -> trainings -> a server training -> its rounds and rest -> the stored training and its detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeFixedTrainingTest {
    @get:Rule val alone = StandAlone()

    private fun <T : Activity> open(screen: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(screen, intent).setup().get()

    /** The screen the home tab's picker opens for the tile of [mode]. */
    private fun pick(mode: Int): Intent = Ropes.pickOnHome(open(MainActivity::class.java, null), mode)!!

    /** Home tab -> trainings list (on its second tab if [others]) -> the server's training [json]: the screen it opens, on a connected rope [mac]. */
    private fun fromList(mac: String, json: String, others: Boolean = false): Intent {
        Ropes.connect(mac, "mode.a${mac.takeLast(2)}@example.com", "Rope-pass731", "rope-${mac.takeLast(2)}")
        SpHelper.setDeviceActive(RoomBind().apply { this.mac = mac })
        val title = Regex(""""title_key":"([^"]+)"""").find(json)!!.groupValues[1]
        BackendServer.get().addCatalogueEntry("skip_trains", json)
        Accounts.fetchConfig()
        val list = Robolectric.buildActivity(SkipFixedTrainingListActivity::class.java, pick(3)).setup().visible().get()
        if (others) Accounts.tapCentre(list.findViewById<View>(R.id.v_header).findViewById(R.id.item_2))
        val rows = list.findViewById<RecyclerView>(R.id.rcy_fixed_training)
        fun row() = (rows.adapter as SkipFixedTrainingAdapter).data.indexOfFirst { it.title_key == title }
        Accounts.waitFor { row() >= 0 }
        Accounts.tapCentre(Accounts.row(rows, row()).findViewById(R.id.rl_main))
        return shadowOf(list).nextStartedActivity
    }

    private fun detail(mac: String, json: String, others: Boolean = false) = open(SkipFixedTrainingDetailActivity::class.java, fromList(mac, json, others))

    /** Clicks [button] on [from] and follows the screens it opens (each shown to [opened]) until the training's detail; their short names. */
    private fun train(from: Activity, button: Int?, opened: (Activity) -> Unit = {}): List<String> {
        button?.let { from.findViewById<View>(it).performClick() }
        var screen = from
        val passed = mutableListOf<String>()
        repeat(120) {
            if (passed.lastOrNull() == "DetailVideoActivity") return passed
            Ropes.idle(1)
            Thread.sleep(150) // the rest screen counts on its own timer thread
            // The countdown before a broadcast round answers at once.
            shadowOf(screen).nextStartedActivityForResult?.let { shadowOf(screen).receiveResult(it.intent, Activity.RESULT_OK, null) }
            val next = generateSequence { shadowOf(screen).nextStartedActivity }
                .firstOrNull { it.component?.className?.endsWith("ReadyGoActivity") == false } ?: return@repeat
            passed.add(next.component!!.shortClassName.substringAfterLast('.'))
            if (next.component!!.className != DetailVideoActivity::class.java.name)
                screen = open(Class.forName(next.component!!.className) as Class<Activity>, next).also(opened)
        }
        return passed
    }

    private fun stored(mac: String) = Accounts.db.skipDao().queryLastTrainByMac(SpHelper.getUid2(), SpHelper.getMainId(), mac)

    @Test
    fun aServerTrainingFromTheHomeTabIsStoredAndShown() {
        val mac = "C8:00:00:00:07:31"
        val detail = detail(mac, """{"mode":1,"title_key":"Pair 731","list_round":[
            {"skip_count":10,"skip_time":60,"rest_time":3},{"skip_count":10,"skip_time":60,"rest_time":0}]}""")
        assertEquals(listOf("SkipModeTrainingSkipActivity", "SkipModeTrainingConnectRestActivity", "SkipModeTrainingSkipActivity", "DetailVideoActivity"),
            train(detail, R.id.tv_start_training))
        assertEquals(20, stored(mac).single().skip_count)
    }

    /** With the phone in simplified Chinese the main screen's voice speaks the Chinese package: each round is announced (718). */
    @Test
    @Config(qualifiers = "+zh-rCN")
    fun theRoundIsAnnouncedInSimplifiedChinese() {
        val mac = "C8:00:00:00:07:35"
        val detail = detail(mac, """{"mode":1,"title_key":"Voice 735","list_round":[{"skip_count":10,"skip_time":60,"rest_time":0,"speed_mode":1}]}""")
        val voice = { ShadowLog.getLogsForTag("ICSoundManager").map { it.msg } }
        Accounts.waitFor { voice().any { it.startsWith("init SDK true") } } // the main screen unpacked its voice packages
        assertTrue(voice().last { it.startsWith("init SDK true") }.contains("/local/zh_hans/"))
        detail.findViewById<View>(R.id.tv_start_training).performClick()
        val round = open(SkipModeTrainingSkipActivity::class.java, shadowOf(detail).nextStartedActivity)
        shadowOf(round).nextStartedActivityForResult?.let { shadowOf(round).receiveResult(it.intent, Activity.RESULT_OK, null) } // the count-down
        Accounts.waitFor { voice().contains("sound play:jixutiaosheng_disu") }
        assertTrue(File(SoundManager.getInstance().currentFile).exists())
        assertTrue(voice().none { it.contains("Exception") })
    }

    /** EMOM (mode 4, on the list's second tab): the rounds come from its settings, each round's rest is what is left of its time. */
    @Test
    fun anEmomTrainingRunsItsChosenRounds() {
        val mac = "C8:00:00:00:07:32"
        // The last EMOM settings, as its select screen saves them: 2 rounds of 10 skips in 10 s each.
        SpHelper.setTrainingSelectDataEmom("""{"roundCount":2,"roundSkipCount":10,"roundSkipTime":10}""")
        val detail = detail(mac, """{"mode":4,"title_key":"Emom 732","list_round":[]}""", others = true)
        detail.findViewById<View>(R.id.tv_start_training).performClick()
        val select = open(SkipModeTrainingEMOMSelectActivity::class.java, shadowOf(detail).nextStartedActivity)
        assertEquals(listOf("SkipModeTrainingSkipActivity", "SkipModeTrainingConnectRestActivity", "SkipModeTrainingSkipActivity", "DetailVideoActivity"),
            train(select, R.id.bt_start))
        assertEquals(20, stored(mac).single().skip_count)
    }

    /** The list's interval entry (mode 0) opens the interval settings for the rope; IntervalTrainingTest goes on from there. */
    @Test
    fun theIntervalEntryOpensTheIntervalSettings() {
        val opened = fromList("C8:00:00:00:07:33", """{"mode":0,"title_key":"Interval 733"}""")
        assertEquals(SkipModeTrainingSelectActivity::class.java.name, opened.component!!.className)
        assertEquals("C8:00:00:00:07:33", opened.getStringExtra("mac"))
    }

    /** The training "Pair" of two rounds started on the broadcast rope [mac]: the guide, once the rope sent its first record. */
    private fun broadcastGuide(mac: String): SkipBCGuideActivity {
        val detail = detail(mac, """{"mode":1,"title_key":"Pair ${mac.takeLast(2)}","list_round":[
            {"skip_count":10,"skip_time":60,"rest_time":3,"rpm_bc":120},{"skip_count":10,"skip_time":60,"rest_time":0,"rpm_bc":120}]}""")
        SpHelper.setDeviceActive(RoomBind().apply { this.mac = mac; communication_sub_type = 1 })
        detail.findViewById<View>(R.id.tv_start_training).performClick()
        val guide = open(SkipBCGuideActivity::class.java, shadowOf(detail).nextStartedActivity)
        SkipDeviceManager.getManager().startSkip(mac, 2, 10)
        return guide
    }

    /** On a broadcast rope the training waits in the guide for the rope's first record, then counts the rounds at the round's pace. */
    @Test
    fun onABroadcastRopeTheTrainingStartsFromTheRope() {
        val mac = "C8:00:00:00:07:34"
        assertEquals(listOf("SkipBCTrainingSkipActivity", "SkipModeTrainingConnectRestActivity", "SkipBCTrainingSkipActivity", "DetailVideoActivity"),
            train(broadcastGuide(mac), null))
        assertEquals(20, stored(mac).single().skip_count)
    }

    /** The broadcast round's bar opens the round list from the end, a row a round. */
    @Test
    fun theBroadcastRoundBarOpensTheRoundList() {
        val guide = broadcastGuide("C8:00:00:00:07:36")
        var next: Intent? = null
        Accounts.waitFor {
            Ropes.idle(1) // the rope sends its first record on its own thread
            next = generateSequence { shadowOf(guide).nextStartedActivity }.firstOrNull { it.component?.className == SkipBCTrainingSkipActivity::class.java.name }
            next != null
        }
        val round = open(SkipBCTrainingSkipActivity::class.java, next)
        round.findViewById<View>(R.id.rl_fixed_more).performClick()
        Ropes.idle(1)
        round.window.decorView.draw(Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888))) // the drawer slides as it is drawn
        Ropes.idle(1)
        assertTrue(round.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(round.findViewById<View>(R.id.ll_right)))
        assertEquals(2, round.findViewById<RecyclerView>(R.id.rcy_training_stage).childCount)
    }

    /** On a connected rope the round's bar opens the round list from the end: a row a round, the current one lit. */
    @Test
    fun theConnectedRoundBarOpensTheRoundList() {
        val detail = detail("C8:00:00:00:07:37", """{"mode":1,"title_key":"Pair 737","list_round":[
            {"skip_count":10,"skip_time":60,"rest_time":3},{"skip_count":10,"skip_time":60,"rest_time":0}]}""")
        detail.findViewById<View>(R.id.tv_start_training).performClick()
        val round = open(SkipModeTrainingSkipActivity::class.java, shadowOf(detail).nextStartedActivity)
        round.findViewById<View>(R.id.ll_train_more).performClick()
        Ropes.idle(1)
        round.window.decorView.draw(Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888))) // the drawer slides as it is drawn
        Ropes.idle(1)
        assertTrue(round.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(round.findViewById<View>(R.id.ll_right)))
        val rows = round.findViewById<RecyclerView>(R.id.rcy_training_stage)
        assertEquals(2, rows.childCount)
        val lit = (0 until 2).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_train_stage_title).currentTextColor == ThemeManager.getThemeHelpColor() }
        assertEquals(listOf(true, false), lit)
    }

    /** On a phone the connected round shows its back arrow and not the rest's reset/next buttons, which the rest screen after it shows. */
    @Test
    fun theConnectedRoundShowsItsBackArrowAndTheRestItsButtons() {
        val detail = detail("C8:00:00:00:07:38", """{"mode":1,"title_key":"Pair 738","list_round":[
            {"skip_count":10,"skip_time":60,"rest_time":3},{"skip_count":10,"skip_time":60,"rest_time":0}]}""")
        detail.findViewById<View>(R.id.tv_start_training).performClick()
        val round = open(SkipModeTrainingSkipActivity::class.java, shadowOf(detail).nextStartedActivity)
        assertNotNull(round.findViewById<ImageView>(R.id.iv_back).drawable)
        assertFalse(round.findViewById<View>(R.id.ll_train_rest_option).isShown)
        val rest = mutableListOf<Boolean>()
        train(round, null) { if (it is SkipModeTrainingConnectRestActivity) rest.add(it.findViewById<View>(R.id.ll_train_rest_option).run { isShown && height > 0 }) }
        assertEquals(listOf(true), rest)
    }
}
