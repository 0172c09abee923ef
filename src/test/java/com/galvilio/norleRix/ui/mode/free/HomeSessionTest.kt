package com.galvilio.norleRix.ui.mode.free

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.MusicManager
import app.audio.SoundManager
import app.device.listener.SkipDeviceManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.mode.Ropes.idle
import com.galvilio.norleRix.ui.mode.ReadyGoChallengeActivity
import com.galvilio.norleRix.ui.mode.SkipModeCustomActivity
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.ui.widget.data_detail.DetailContentLayout
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.fromJson
import com.galvilio.norleRix.utils.toJson
import com.google.android.exoplayer2.Player
import com.google.android.material.textfield.TextInputEditText
import device.manager.DeviceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer

/** Free and timed sessions as a user starts them from the home tab's picker, with their voice prompts and music, to the stored record and its detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeSessionTest {
    @get:Rule val alone = StandAlone()

    /** Connects a rope, opens the main screen and taps the home picker's tile of [mode]: the session screen it starts. */
    private fun session(mac: String, email: String, mode: Int, bpm: Int = 0): SkipModeNewActivity {
        // Robolectric's player plays any media it is handed: a voice prompt (a file) for 0.3 s, the
        // music (an asset's descriptor) for an hour, as its player spins when a looped track ends.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(if (it.toString().startsWith("/")) 300 else 3_600_000, 0) }
        if (bpm == 0) Ropes.connect(mac, email, "Rope-pass1", "rope-$mode")
        else { // a rope bound as the bind screen leaves it (a type the Mine tab keeps active) and a band bound from its BLE row (DeviceBindActivity), beating [bpm] a minute
            Ropes.boundAccount(email, mac to "Rope")
            inRange(mac, bpm)
            Ropes.connectAll(listOf(mac))
            SpHelper.addDeviceBLEToListByDevice(RoomDevice().apply { this.mac = band; name = "Band"; device_type = 300 })
            SkipDeviceManager.getInstance().addDeviceWatchHeart()
            Accounts.waitFor { SkipDeviceManager.getInstance().isDeviceConnected(mac) }
        }
        SpHelper.setDeviceActive(RoomBind().apply { this.mac = mac })
        Accounts.fetchConfig()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return Robolectric.buildActivity(SkipModeNewActivity::class.java, Ropes.pickOnHome(main, mode)).setup()
            .visible().get()
    }

    private val band = "C8:00:00:00:00:03"

    /** The rope [mac] and the band, beating [bpm] a minute, are in range. */
    private fun inRange(mac: String, bpm: Int) = System.setProperty(DeviceManager.DEVICES_PROPERTY, "$mac,Rope,Skip,Default,120;$band,Band,HR,Default,$bpm")

    /** The detail screen's start that the last [skipToDetail] saw. */
    private lateinit var detailStart: Intent

    /** The count-down ends; the rope runs until the session is stored and the detail opens: the stored record. */
    private fun skipToDetail(screen: SkipModeNewActivity, mac: String, stop: () -> Unit = {}): RoomSkip {
        val readyGo = shadowOf(screen).nextStartedActivityForResult
        assertEquals(889, readyGo.requestCode)
        // The count-down screen answers once its 3-2-1-GO has run.
        val countDown = Robolectric.buildActivity(ReadyGoChallengeActivity::class.java, readyGo.intent).setup().get()
        idle(5)
        assertEquals(Activity.RESULT_OK, shadowOf(countDown).resultCode)
        shadowOf(screen).receiveResult(readyGo.intent, shadowOf(countDown).resultCode, null)
        idle(20)
        voiceAndMusicPlayed()
        stop()
        var detail: Intent? = null
        repeat(80) {
            if (detail == null) idle(1)
            detail = detail ?: generateSequence { shadowOf(screen).nextStartedActivity }
                .firstOrNull { it.component!!.className == DetailVideoActivity::class.java.name }
        }
        val skip = Accounts.db.skipDao().queryLastTrainByMac(SpHelper.getUid2(), SpHelper.getMainId(), mac).single()
        assertEquals(skip.data_id, detail!!.getStringExtra("intent_value_skip_data")!!.fromJson<RoomSkip>().data_id)
        detailStart = detail!!
        return skip
    }

    /**
     * The voice package was copied and loaded, the count-down's numbers (715) and the prompts were
     * put together from its clips and played, and the session's music (777) plays from the assets.
     */
    private fun voiceAndMusicPlayed() {
        val voice = ShadowLog.getLogsForTag("ICSoundManager").map { it.msg }
        assertTrue(voice.any { it.startsWith("init SDK true") })
        assertTrue(voice.any { it.startsWith("playReadyCountDownStart") })
        assertTrue(voice.none { it.contains("Exception") })
        assertEquals(100, SoundManager.getInstance().volume) // 715 no longer sets the volume
        assertTrue(voice.any { it.startsWith(" playNext:") })
        val music = MusicManager.getInstance().player!!
        assertEquals("file:///android_asset/music/music/125 BPM Dynamic music.mp3", music.uri)
        assertEquals(Player.STATE_READY, music.player.playbackState)
        assertTrue(music.player.playWhenReady)
    }

    /** Each figure shows whole in the panels the screen paints: the count over the time (the count's unit has no text on this screen) in rl_root, calories and speed in ll_skip_params, each under its label on its half of the panel, the speed by its unit. */
    private fun figuresStandByTheirLabels(screen: SkipModeNewActivity) {
        fun at(id: Int) = screen.findViewById<View>(id).let { v -> assertTrue(Accounts.shownWhole(v)); Rect().also { v.getGlobalVisibleRect(it) } }
        val params = Accounts.views(screen.findViewById(R.id.ll_skip_params)).map { it.id }
        val root = Accounts.views(screen.findViewById(R.id.rl_root)).map { it.id }
        assertTrue(root.containsAll(listOf(R.id.tv_skip_count_value, R.id.tv_skip_unit, R.id.tv_skip_time_value, R.id.ll_skip_params)))
        val middle = Rect().also { screen.findViewById<View>(R.id.ll_skip_params).getGlobalVisibleRect(it) }.centerX()
        for ((label, figure) in listOf(R.id.tv_skip_cal_burn_title to R.id.tv_skip_cal_burn_value, R.id.tv_skip_speed_title to R.id.tv_skip_speed_value)) {
            assertTrue(params.containsAll(listOf(label, figure)))
            assertTrue("${at(label)} over ${at(figure)}", at(figure).top - at(label).bottom in 0..24 && (at(label).centerX() < middle) == (at(figure).centerX() < middle))
        }
        assertTrue(at(R.id.tv_skip_speed_unit).left - at(R.id.tv_skip_speed_value).right in 0..24 && at(R.id.tv_skip_speed_unit).centerY() in at(R.id.tv_skip_speed_value).top..at(R.id.tv_skip_speed_value).bottom)
        assertTrue(at(R.id.tv_skip_count_value).bottom <= at(R.id.tv_skip_time_value).top)
    }

    /** Back, stop, title and voice stand left to right in one row at the top, the buttons 48dp at least; under it the connection pill holds its icon and text. */
    private fun headerInOneRowOverThePill(screen: SkipModeNewActivity) {
        val pill = screen.findViewById<View>(R.id.ll_bluetooth)
        assertTrue(Accounts.shownWhole(pill) && Accounts.views(pill).map { it.id }.containsAll(listOf(R.id.iv_bluetooth, R.id.tv_bluetooth)))
        val row = listOf(R.id.iv_back, R.id.iv_skip_stop, R.id.tv_title, R.id.iv_right).map { screen.findViewById<View>(it) }
        val at = row.map { v -> assertTrue(Accounts.shownWhole(v)); Rect().also { v.getGlobalVisibleRect(it) } }
        assertTrue("$at", at.all { at[0].centerY() in it.top..it.bottom } && at.zipWithNext().all { (a, b) -> a.right <= b.left })
        assertTrue(row.minus(row[2]).all { it.width >= 96 && it.height >= 96 } && at.maxOf { it.bottom } <= Rect().also { pill.getGlobalVisibleRect(it) }.top)
    }

    @Test
    fun aTimedSessionWithACustomTimeIsStoredWithThatTime() {
        val mac = "C8:00:00:00:61:01"
        val screen = session(mac, "session.timed@example.com", 1)
        // The time picker shows; its last entry is the custom time, which opens the target screen.
        val options = screen.pickerView!!
        options.setSelectOptions(0, screen.mutableMode[0].child.size - 1)
        ((ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup)
            .getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        val toCustom = shadowOf(screen).nextStartedActivityForResult
        val custom = Robolectric.buildActivity(SkipModeCustomActivity::class.java, toCustom.intent).setup().get()
        custom.findViewById<TextInputEditText>(R.id.skipCustomTimeMinValue).setText("1")
        custom.findViewById<TextInputEditText>(R.id.skipCustomTimeSecValue).setText("5")
        custom.findViewById<View>(R.id.skipModeCustomConfirm).performClick()
        shadowOf(screen).receiveResult(toCustom.intent, shadowOf(custom).resultCode, shadowOf(custom).resultIntent)

        val skip = skipToDetail(screen, mac)
        assertEquals(1, skip.mode)
        assertEquals(65, skip.setting)
        assertEquals(65, skip.elapsed_time)
    }

    /** On a 360x640 dp phone the figures stand by their labels and the stop button is tapped where it shows. */
    @Test
    fun aFreeSessionGoesStraightToTheCountDownAndIsStoredWhenStopped() {
        val mac = "C8:00:00:00:61:02"
        val screen = session(mac, "session.free@example.com", 0)
        val skip = skipToDetail(screen, mac) {
            figuresStandByTheirLabels(screen)
            headerInOneRowOverThePill(screen)
            Accounts.tapCentre(screen.findViewById(R.id.iv_skip_stop))
            (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        }
        assertEquals(0, skip.mode)
        assertTrue(skip.skip_count > 0)
    }

    /** The [detail]'s heart-rate section as a user opens its tab: its zone rows, and its chart and figures of [beats] (min, average, max); without beats, none. */
    private fun heartShown(detail: DetailVideoActivity, beats: List<Int>?) {
        val rows = detail.findViewById<RecyclerView>(R.id.rcy_detail)
        val content = Accounts.views(rows).filterIsInstance<DetailContentLayout>().single()
        assertEquals(beats != null, 222 in content.headerSelect.modeList) // the heart-rate tab
        if (beats == null) return assertEquals(0, content.hrRangeParent.rangeContainer.childCount)
        Accounts.tapScrolledTo(content.headerSelect.selectList[content.headerSelect.modeList.indexOf(222)])
        idle(1) // the zones are built on the next pass of the main looper
        assertTrue(content.hrContainer.isShown && content.hrChart.height > 0)
        assertEquals(5, content.hrRangeParent.rangeContainer.childCount)
        assertEquals(beats.last().toFloat(), content.hrChart.chart.data.yMax)
        val figures = Accounts.views(rows).filter { it.id in listOf(R.id.ll_element_one, R.id.ll_element_two, R.id.ll_element_three) }
            .associate { it.findViewById<TextView>(R.id.tv_element_title).text.toString() to it.findViewById<TextView>(R.id.tv_element_value).text.toString().substringBefore(' ') }
        assertEquals(beats.map { "$it" }, listOf(R.string.server_hr_overview_min, R.string.server_hr_overview_avg, R.string.server_hr_overview_max).map { figures[StringResUtils.getTranslatedString(it)] })
    }

    /** The signed-in user's one session, opened from the history tab of a new main screen. */
    private fun fromHistory(): DetailVideoActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        Accounts.tapCentre(main.findViewById(R.id.iv_main_choice_profit_layout))
        val rows = (main.findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(1).requireView().findViewById<RecyclerView>(R.id.rcy_chart)
        Accounts.waitFor { idle(1); rows.adapter!!.itemCount == 2 }
        shadowOf(main).clearNextStartedActivities()
        Accounts.tapCentre(Accounts.row(rows, 1).findViewById(R.id.mMoreAction))
        return Robolectric.buildActivity(DetailVideoActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible().get()
    }

    /**
     * A free session with a band bound stores its heart rate (on the phone and the backend) as the detail reads it, and
     * its detail after Stop and again from the history tab shows the zone rows and the chart of its beats; without a band, no zones.
     */
    @Test
    fun aFreeSessionWithABandShowsItsHeartRateZonesOnItsDetailAndFromTheHistoryTab() {
        for ((i, beats) in listOf(null, listOf(90, 140, 186), listOf(100, 130, 170)).withIndex()) {
            // the last user's screens close first: a Mine tab left open makes its own rope the active one
            alone.leaveAll()
            val mac = "C8:00:00:00:61:1$i"
            val screen = session(mac, "session.band$i@example.com", 0, beats?.first() ?: 0)
            val skip = skipToDetail(screen, mac) {
                beats?.drop(1)?.forEach { Thread.sleep(1100); inRange(mac, it); idle(2) } // the beats rise; the app keeps a beat a second (of the wall clock)
                Accounts.tapCentre(screen.findViewById(R.id.iv_skip_stop))
                (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
            }
            // min, the average less one highest and one lowest of the beats kept (a beat a second, so their count varies), max
            val figures = beats?.let { GsonUtil.jsonToHrResult(skip.hr_data)!!.list_hr_decode.filter { it > 0 } }
                ?.let { kept -> listOf(beats.first(), (kept.sum() - beats.first() - beats.last()) / (kept.size - 2), beats.last()) }
            heartShown(Robolectric.buildActivity(DetailVideoActivity::class.java, detailStart).setup().visible().get(), figures)
            if (figures == null) continue
            assertEquals(figures, GsonUtil.jsonToHrResult(skip.hr_data)!!.let { listOf(it.hr_min, it.hr_average, it.hr_max) })
            Accounts.waitFor { onServer().isNotEmpty() }
            assertEquals(skip.hr_data, onServer().single().hr_data)
            heartShown(fromHistory(), figures)
        }
    }

    /** The sessions the backend holds for the signed-in user. */
    private fun onServer() = Accounts.services.loginService.syncFromServer(InputValidator.createJsonRequestBody(mapOf("sync_time" to 0).toJson()))
        .blockingFirst().data.skip_list!!
}
