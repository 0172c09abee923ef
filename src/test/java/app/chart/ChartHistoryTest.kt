package app.chart

import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.api.SchedulerProvider
import app.statistic.StatisticChartManager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.SkipFreq
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.SplashOneActivity
import com.galvilio.norleRix.ui.mode.Ropes.idle
import com.galvilio.norleRix.ui.share.HrHelperActivity
import com.galvilio.norleRix.ui.share.sharedIntent
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.ui.share.checkin.ICACheckInDataActivity
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.ui.share.template.base.ICAShareBaseFragment
import com.galvilio.norleRix.ui.tab.chart.ChartViewModel
import com.galvilio.norleRix.ui.tab.chart.ChartViewModelFactory
import com.galvilio.norleRix.ui.tab.chart.ChartViewState
import com.galvilio.norleRix.ui.tab.main.MeasureNewFragment
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.ui.widget.chart.ICAChartModeSelectView
import com.galvilio.norleRix.ui.widget.data_detail.DetailContentLayout
import com.galvilio.norleRix.ui.widget.data_detail.DetailHeaderTwoSelectLayout
import com.galvilio.norleRix.ui.widget.data_detail.DetailHrRangeLayout
import com.galvilio.norleRix.ui.widget.data_detail.DetailHrRangeParentLayout
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.statistic.StatisticManager
import com.galvilio.norleRix.utils.toJson
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** The history tab of the main screen, its records (ChartViewModel on SkipChartProcessor, as ChartNewModule builds it) against the backend stand-in, a record's detail and its share, on a phone. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ChartHistoryTest {
    @get:Rule val alone = StandAlone()

    private val intents = PublishSubject.create<SkipChartIntent>()
    private val states = mutableListOf<ChartViewState>()

    private fun send(intent: SkipChartIntent) {
        states.clear()
        intents.onNext(intent)
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (states.any { it.error != null || it.uiEvent != null && (intent is SkipChartIntent.EmptyIntent || it.uiEvent is ChartViewState.UiEvent.SkipDeletedEvent) }) return
            Thread.sleep(50)
        }
    }

    private fun <T : android.app.Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().visible().get().also { idle(1) }

    /** Two sessions of today (minutes ago, so that both fall on the day the tab shows) on the server and the phone, the older one with heart rate and counts per period; the main screen, as the launcher opens it, on its history tab. */
    private fun historyTab(email: String): Pair<MainActivity, View> {
        Accounts.register(email, "P")
        Accounts.fetchConfig()
        StatisticManager.getInstance().markChartDirty()
        // both early today, so the tab's day chart holds both
        val today = (java.util.Calendar.getInstance().apply { set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0); set(java.util.Calendar.SECOND, 0) }.timeInMillis / 1000).toInt()
        for ((id, time) in listOf("older" to today + 60, "newer" to today + 180)) {
            val skip = RoomSkip().apply {
                uid = SpHelper.getUid(); suid = SpHelper.getMsuid(); data_id = id; skip_count = if (id == "older") 12 else 20
                elapsed_time = 60; measured_time = time; avg_freq = skip_count; calories_burned = skip_count / 10.0
                if (id == "older") freqs = mutableListOf(SkipFreq(30, 6), SkipFreq(30, 6))
                if (id == "older") hr_data = """{"hr_max":160,"hr_min":90,"hr_average":130,"start_time":$time,"end_time":${time + 60},"list_h":[90,120,130,140,150,160,150,140,130,120]}"""
            }
            Accounts.services.userService.uploadSkipData(InputValidator.createJsonRequestBody(mapOf("datas" to listOf(skip)).toJson())).blockingFirst()
            Accounts.db.skipDao().insert(skip)
        }
        // the launcher opens the main screen of the saved login, where a tap on its tab shows the history
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SplashOneActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        val pager = main.findViewById<NoScrollVp>(R.id.vp_main)
        Accounts.tapCentre(main.findViewById(R.id.iv_main_choice_profit_layout))
        val tab = (pager.adapter as SimpleViewPagerAdapter).getItem(1).requireView()
        Accounts.waitFor { idle(1); tab.findViewById<RecyclerView>(R.id.rcy_chart).adapter!!.itemCount == 3 }
        shadowOf(main).clearNextStartedActivities()
        return main to tab
    }

    /** Opens the history row of [id] (rows are newest first, under the header): its detail screen. */
    private fun openRecord(main: MainActivity, tab: View, position: Int): DetailVideoActivity {
        Accounts.tapCentre(Accounts.row(tab.findViewById(R.id.rcy_chart), position).findViewById(R.id.mMoreAction))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(DetailVideoActivity::class.java.name, intent.component!!.className)
        return open(DetailVideoActivity::class.java, intent)
    }

    @Test
    fun theHistoryTabShowsTotalsAndBestRecordsAndDeletesARow() {
        val (_, tab) = historyTab("history.tab@example.com")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tab.findViewById<RecyclerView>(R.id.list_view_2).childCount > 0)
        Accounts.tapScrolledTo(tab.findViewById(R.id.header_layout)) // the best records unfold
        val best = tab.findViewById<RecyclerView>(R.id.list_view)
        assertTrue(best.childCount > 0)
        assertNotNull(best.getChildAt(0).findViewById<View>(R.id.ll_right))

        // the day's figures share as a classic card (6003)
        Accounts.tapCentre(tab.findViewById(R.id.iv_right))
        val share = open(ICAShareTemplateActivity::class.java, shadowOf(tab.context as MainActivity).nextStartedActivity)
        assertEquals(6003, share.intent.getIntExtra("INTENT_SHARE_TYPE", 0))
        idle(1)
        assertTrue(share.supportFragmentManager.fragments.filterIsInstance<ICAShareBaseFragment>().first().getSelected())

        // delete the newer session: the server and the phone forget it, its row goes
        val rows = tab.findViewById<RecyclerView>(R.id.rcy_chart)
        val before = rows.adapter!!.itemCount
        Accounts.waitFor { !StatisticManager.getInstance().isLoadingFromDb } // a tap while the figures load is ignored
        Accounts.tapCentre(Accounts.row(rows, 1).findViewById(R.id.deleteAction))
        Accounts.waitFor { Accounts.db.skipDao().queryByDataId("newer") == null && rows.adapter!!.itemCount == before - 1 }
        assertEquals(before - 1, rows.adapter!!.itemCount)
    }

    @Test
    fun aRecordOpensWithItsHeartRateZonesAndTheirHelp() {
        val (main, tab) = historyTab("history.detail@example.com")
        val detail = openRecord(main, tab, 2)
        val rows = detail.findViewById<RecyclerView>(R.id.rcy_detail)
        val at = (0 until rows.adapter!!.itemCount).first { Accounts.row(rows, it).let { Accounts.views(it).any { it is DetailHrRangeParentLayout } } }
        idle(1) // the zones are built on the next pass of the main looper
        val zones = Accounts.views(Accounts.row(rows, at)).filterIsInstance<DetailHrRangeParentLayout>().single { it.rangeContainer.childCount > 0 }
        assertEquals(5, zones.rangeContainer.childCount)
        // each zone has its own colour: on its row and on the session's chart
        fun colour(view: View) = (view.background as GradientDrawable).color!!.defaultColor
        fun own(colours: List<Int>) = colours.distinct().size == colours.size
        assertTrue(own((0 until 5).map { colour((zones.rangeContainer.getChildAt(it) as DetailHrRangeLayout).barBackgroundView) }))
        assertTrue(own(Accounts.views(rows).filterIsInstance<DetailContentLayout>().single().hrChart.chart.leftAxisRenderer.gridColors.toList()))
        Accounts.tapScrolledTo(zones.detailButton)
        val help = open(HrHelperActivity::class.java, shadowOf(detail).nextStartedActivity)
        assertTrue(help.findViewById<RecyclerView>(R.id.rcy_hr_helper).childCount > 0)
        // each zone's colour dot is a plain dot with a size, not a text, in the zone's own colour, which reads on the white page
        val dots = Accounts.views(help.findViewById(R.id.rcy_hr_helper)).filter { it.id == R.id.v_point }
        assertTrue(dots.size == 6 && dots.all { it !is TextView && it.width > 0 && it.background != null })
        assertTrue(own(dots.map(::colour)) && dots.all { contrast(colour(it), Color.WHITE) >= 3 })
    }

    /** A tap on a best record opens its session's detail. */
    @Test
    fun aBestRecordOpensItsSessionsDetail() {
        val (main, tab) = historyTab("history.best@example.com")
        Accounts.tapScrolledTo(tab.findViewById(R.id.header_layout))
        Accounts.tapScrolledTo(tab.findViewById<RecyclerView>(R.id.list_view).getChildAt(0).findViewById(R.id.ll_right))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(DetailVideoActivity::class.java.name, intent.component!!.className)
        assertEquals("newer", GsonHolder.getGson().fromJson(intent.getStringExtra("intent_value_skip_data"), RoomSkip::class.java).data_id)
    }

    /** On a phone the detail's first screen shows the session's count and time. */
    @Test
    fun theDetailsFirstScreenShowsTheSessionsCountAndTime() {
        val (main, tab) = historyTab("history.phone@example.com")
        val detail = openRecord(main, tab, 2)
        val measured = Accounts.db.skipDao().queryByDataId("older")!!.measured_time.toLong()
        val screen = detail.window.decorView
        for ((id, text) in listOf(R.id.tv_detail_skip_count to "12", R.id.tv_detail_time to TimeConverter.formatDateTime(measured, SpHelper.getLanguage()))) {
            val view = detail.findViewById<TextView>(id)
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            assertEquals(text, view.text.toString())
            assertTrue(view.isShown && view.height > 0 && at[1] + view.height <= screen.height)
        }
    }

    /** On a phone a tap on a period of the history tab shows the chart of that period. */
    @Test
    fun aPeriodTapChangesTheChartsPeriod() {
        val (_, tab) = historyTab("history.period@example.com")
        for ((id, type) in listOf(R.id.view2 to 6165, R.id.view1 to 6163)) {
            Accounts.tapCentre(tab.findViewById(id))
            assertEquals(type, StatisticChartManager.getInstance().statisticType)
        }
    }

    @Test
    fun aRecordSharesItsClassicCard() {
        val (main, tab) = historyTab("history.share@example.com")
        val detail = openRecord(main, tab, 1)
        Accounts.tapCentre(detail.findViewById(R.id.iv_right))
        val share = open(ICAShareTemplateActivity::class.java, shadowOf(detail).nextStartedActivity)
        assertEquals(6001, share.intent.getIntExtra("INTENT_SHARE_TYPE", 0))
        idle(1)
        assertEquals(Intent.ACTION_SEND, sharedIntent(share).action)
    }

    /** How far apart [a] and [b] read: the ratio of their relative luminances (1 for one colour, 21 for black on white). */
    private fun contrast(a: Int, b: Int): Double {
        fun lum(c: Int) = listOf(Color.red(c), Color.green(c), Color.blue(c)).map { it / 255.0 }
            .map { if (it <= 0.03928) it / 12.92 else Math.pow((it + 0.055) / 1.055, 2.4) }.let { 0.2126 * it[0] + 0.7152 * it[1] + 0.0722 * it[2] }
        return (maxOf(lum(a), lum(b)) + 0.05) / (minOf(lum(a), lum(b)) + 0.05)
    }

    /** On a phone a session with heart rate and counts per period shows both section tabs, the one not chosen readable on its own background, and a tap on it chooses it. */
    @Test
    fun bothSectionTabsOfASessionRead() {
        val (main, tab) = historyTab("history.tabs@example.com")
        val detail = openRecord(main, tab, 2)
        val rows = detail.findViewById<RecyclerView>(R.id.rcy_detail)
        (rows.layoutManager as LinearLayoutManager).scrollToPositionWithOffset((0 until rows.adapter!!.itemCount).first { rows.adapter!!.getItemViewType(it) == 8 }, 0)
        idle(1)
        val content = Accounts.views(rows).filterIsInstance<DetailContentLayout>().single()
        val header = content.headerSelect
        val (first, second) = header.selectList.take(2)
        val (firstLabel, secondLabel) = header.selectTvlist.take(2)
        fun background(view: View) = (view.background as GradientDrawable).color!!.defaultColor
        fun readsOn(label: TextView, view: View) = contrast(label.currentTextColor, background(view)) >= 4.5
        assertTrue(Accounts.shownWhole(first) && Accounts.shownWhole(second))
        assertTrue(contrast(background(first), background(second)) >= 3) // chosen and not chosen tell apart
        assertTrue(readsOn(secondLabel, second))
        Accounts.tapCentre(second)
        assertEquals(View.VISIBLE, content.tripContainer.visibility)
        assertEquals(View.GONE, content.hrContainer.visibility)
        assertTrue(readsOn(firstLabel, first))
    }

    /** On a phone the history tab's count/duration switch is two stacked segments, each holding its label, readable on it chosen and not; a tap on a segment's centre switches the title and value to its mode. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theCountAndDurationSwitchReadsOnItsSegmentsAndSwitches() {
        val (main, tab) = historyTab("history.switch@example.com")
        val switch = tab.findViewById<ICAChartModeSelectView>(R.id.view_chart_mode_select)
        val screen = main.window.decorView
        fun segmentsRead(name: String): Boolean {
            val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888).also { screen.draw(Canvas(it)) }
            File("target/chart/$name.png").apply { parentFile!!.mkdirs() }.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return listOf(switch.totalButton to switch.skipCountLabel, switch.durationButton to switch.durationLabel).all { (segment, label) ->
                val (shown, text) = Rect().also { segment.getGlobalVisibleRect(it) } to Rect().also { label.getGlobalVisibleRect(it) }
                Accounts.shownWhole(segment) && shown.width() == segment.width && segment.height >= 48 * Resources.getSystem().displayMetrics.density
                    && label.isShown && label.text.isNotBlank() && shown.contains(text) && contrast(label.currentTextColor, picture.getPixel(text.left, text.top)) >= 3
            }
        }
        assertTrue(Accounts.views(screen).none { it is TextView && it.isShown && it.text.contains("button", true) })
        val title = { switch.titleText.text.toString() to switch.valueText.text.toString() }
        assertEquals(main.getString(R.string.ica_chart_mode_select_view_title_res) to "32", title())
        assertTrue(segmentsRead("data-tab-count"))
        Accounts.tapCentre(switch.durationButton)
        assertEquals(main.getString(R.string.ica_chart_mode_select_view_title_res_2) to "2", title()) // 120 s, in minutes
        assertTrue(segmentsRead("data-tab-duration"))
        Accounts.tapCentre(switch.totalButton)
        assertEquals(main.getString(R.string.ica_chart_mode_select_view_title_res) to "32", title())
    }

    /** In simplified Chinese the history tab's back icon opens the check-in calendar, whose month totals show and whose card shares (6011). */
    @Test
    fun theCheckInCalendarShowsTheMonthsTotalsAndSharesItsCard() {
        val language = SpHelper.getLanguage()
        SpHelper.putLanguage("zh_hans")
        try {
            val (main, tab) = historyTab("history.checkin@example.com")
            Accounts.waitFor { idle(1); StatisticManager.getInstance().totalStatistic != null }
            Accounts.tapCentre(tab.findViewById(R.id.iv_back))
            val checkIn = open(ICACheckInDataActivity::class.java, shadowOf(main).nextStartedActivity)
            val rows = checkIn.findViewById<RecyclerView>(R.id.rcy_check_in)
            assertEquals(3, rows.adapter!!.itemCount)
            assertTrue(Accounts.row(rows, 2).findViewById<RecyclerView>(R.id.recyclerView).childCount > 0)
            idle(1)
            Accounts.tapCentre(checkIn.findViewById(R.id.iv_right))
            val share = open(ICAShareTemplateActivity::class.java, shadowOf(checkIn).nextStartedActivity)
            assertEquals(6011, share.intent.getIntExtra("INTENT_SHARE_TYPE", 0))
            idle(1)
            assertTrue(share.supportFragmentManager.fragments.filterIsInstance<ICAShareBaseFragment>().first().getSelected())
        } finally {
            SpHelper.putLanguage(language)
        }
    }

    @Test
    fun aSessionStoredLaterCountsInTheStatistics() {
        val (main, _) = historyTab("history.stats@example.com")
        val total = { StatisticManager.getInstance().totalStatistic?.getCalculateStatisticElementInfo(559)?.value }
        Accounts.waitFor { total() == 32 }
        // the home tab stores a new session as a finished one is stored
        val home = (main.findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(0) as MeasureNewFragment
        val later = RoomSkip().apply { uid = SpHelper.getUid(); suid = SpHelper.getMsuid(); data_id = "later"; skip_count = 8; elapsed_time = 30; measured_time = (System.currentTimeMillis() / 1000).toInt() - 60 }
        home.repository.skipDataListUpload(listOf(later), false).blockingFirst()
        repeat(4) { Accounts.waitFor { total() == 40 } }
        assertEquals(40, total())
    }

    @Test
    fun recordsListAndADeleteGoesToTheBackendThenTheLocalRows() {
        Accounts.register("hana@example.com", "P")
        val services = Accounts.services
        val db = Accounts.db
        services.userService.uploadSkipData(InputValidator.createJsonRequestBody(mapOf("datas" to listOf(mapOf("data_id" to "d1", "skip_count" to 90))).toJson())).blockingFirst()
        fun skip(id: String) = RoomSkip().apply { uid = SpHelper.getUid(); suid = SpHelper.getMsuid(); data_id = id; skip_count = 90; measured_time = 1000 }
        db.skipDao().insert(skip("d1"))

        val sched = SchedulerProvider()
        val processor = SkipChartProcessor(SkipChartRepository(SkipRemoteRepository(services, sched), SkipLocalRepository(db, sched)), sched)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val vm = ViewModelProvider(activity, ChartViewModelFactory(processor))[ChartViewModel::class.java]
        vm.states.subscribe { states.add(it) }
        vm.bindIntents(intents)
        send(SkipChartIntent.EmptyIntent)
        assertEquals(listOf("d1"), states.firstNotNullOf { it.uiEvent as? ChartViewState.UiEvent.InitialSuccessEvent }.items.map { it.data_id })

        send(SkipChartIntent.SkipDataDelIntent(listOf(skip("d1"))))
        assertEquals(0, db.skipDao().queryAllSkip(SpHelper.getUid(), SpHelper.getMsuid()).blockingFirst().size)

        // a record the server does not hold: its refusal is shown
        db.skipDao().insert(skip("d2"))
        send(SkipChartIntent.SkipDataDelIntent(listOf(skip("d2"))))
        assertEquals(InputValidator.getServerErrorMessage("11015"), (states.firstNotNullOf { it.error } as Errors.SimpleMessageError).simpleMessage)
    }
}
