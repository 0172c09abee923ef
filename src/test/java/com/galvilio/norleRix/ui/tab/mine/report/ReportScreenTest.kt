/*
 * Opens the weekly and monthly report screens the way the Mine tab does, by calling the screen's
 * launch method from a plain activity and building the started intent. The tests then check what
 * the report shows and what its share screen draws. The monthly fixture carries five week labels
 * in each of three charts and two medals, only one of which has an image file. Two tests use
 * native graphics and a fixed screen size, so text is really measured and the share card is drawn
 * to a real bitmap.
 */
package com.galvilio.norleRix.ui.tab.mine.report

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.ui.share.template.fragment.ICAReportDateShareFragment
import com.galvilio.norleRix.ui.widget.report.ICAReportLayout
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.report.ICAReportChartInfo
import com.galvilio.norleRix.utils.report.ICAReportMedalInfo
import com.galvilio.norleRix.utils.report.ICAReportResult
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galvilio.norleRix.ui.Accounts
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The weekly and monthly report screens (opened as the mine tab opens them) show the report and share that same report whole. */
@RunWith(RobolectricTestRunner::class)
class ReportScreenTest {
    @get:Rule val alone = StandAlone()

    /** The report screen of [report], opened as the mine tab opens it. */
    private fun opened(report: ICAReportResult): ICAReportDateActivity {
        // The user is stored first because the report and its share card read the nickname and
        // sex.
        SpHelper.putUser("""{"nickname":"Rin","sex":1}""")
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The report goes as the "value" extra. The started intent is read from the application's
        // shadow and built into the report screen, shown.
        ICAReportDateActivity.launch(from, Intent(from, ICAReportDateActivity::class.java).putExtra("value", report))
        return Robolectric.buildActivity(ICAReportDateActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().visible().get()
    }

    /** Last month's report: its five weeks (as ReportBuilder labels them) and two medals got, the first with art. */
    private fun monthly() = ICAReportResult().apply {
        // 66666 is the dateType this fixture uses for a monthly report; the weekly test uses
        // 33333.
        dateType = 66666; skipCount = 4321; duration = 3600; fatBurn = 12.5; skipDays = 9
        listOf("Nov.1-Nov.7", "Nov.8-Nov.14", "Nov.15-Nov.21", "Nov.22-Nov.28", "Nov.29-Nov.30").forEach { week ->
            listOf(listDuration, listSkipCount, listFatBurn).forEach { it.add(ICAReportChartInfo().apply { strText = week; percent = 0.5 }) }
        }
        listMedalGot.add(ICAReportMedalInfo().apply { id = "m1"; code_key = "total_finish_item1"; highlighturl = art() })
        // The second medal has an empty image path, so only the first has art.
        listMedalGot.add(ICAReportMedalInfo().apply { id = "m2"; code_key = "total_finish_item2"; highlighturl = "" })
    }

    /** A medal's art: a picture file as large as a downloaded one. */
    private fun art() = File("target/report-art.png").absoluteFile.apply {
        // A 600 by 600 bitmap filled red and saved as PNG at quality 100, rewriting the same file
        // on each call.
        outputStream().use { Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theSharedReportCardIsWholeWithEveryFigureSized() {
        val screen = opened(monthly())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click throttle
        Accounts.tapCentre(screen.findViewById(R.id.iv_right))
        val share = Robolectric.buildActivity(ICAShareTemplateActivity::class.java, shadowOf(screen).nextStartedActivity).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The share screen holds exactly one report share fragment.
        val card = share.supportFragmentManager.fragments.filterIsInstance<ICAReportDateShareFragment>().single()
        val whole = card.requireView().findViewById<View>(R.id.rl_report_share)
        val shown = Accounts.views(whole).filterIsInstance<TextView>().filter { it.isShown }
        // More than 30 shown texts, each with a non-zero width and height; the failure message
        // names the text and height.
        assertTrue(shown.size > 30)
        shown.forEach { assertTrue("${it.text} ${it.height}", it.height > 0 && it.width > 0) }
        // the picture is the card as the screen laid it out
        val picture = card.getBitmap()!!
        // The bitmap's height equals the laid-out height of the card's first child.
        assertEquals((whole as ViewGroup).getChildAt(0).height, picture.height)
        // no part of it is clear, which the saved JPEG shows black: the bottom picture spans the card
        val pixels = IntArray(picture.width * picture.height).also { picture.getPixels(it, 0, picture.width, 0, 0, picture.width, picture.height) }
        // Every pixel is fully opaque.
        assertTrue(pixels.all { Color.alpha(it) == 255 })
        // the days figure, scrolled into the window, shows whole
        val days = whole.findViewById<View>(R.id.skip_days_view)
        (whole.parent as NestedScrollView).scrollTo(0, Rect().also { whole.offsetDescendantRectToMyCoords(days, it) }.top - 200)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Accounts.shownWhole(days))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theMonthlyReportShowsItsMedalsArtAndEachWeekOnOneLine() {
        val screen = opened(monthly())
        val layout = screen.findViewById<ICAReportLayout>(R.id.view_report_layout)
        val medals = layout.medalView.medalList
        // Waits until every medal row shows an image, including the medal with no art path.
        Accounts.waitFor { (0 until medals.childCount).all { medals.getChildAt(it).findViewById<ImageView>(R.id.iv_report_medal).drawable != null } }
        assertEquals(2, medals.childCount)
        (0 until 2).forEach { assertNotNull(medals.getChildAt(it).findViewById<ImageView>(R.id.iv_report_medal).drawable) }
        // Child 1 of each of the first five chart columns is taken as that week's label.
        val weeks = (0 until 5).map { layout.secondCardView.chartLayout.getChildAt(it) as ViewGroup }.map { it.getChildAt(1) as TextView }
        // Each label stays on one line, and its measured text width fits within the view.
        weeks.forEach { assertTrue("${it.text}", it.lineCount == 1 && it.paint.measureText(it.text.toString()) <= it.width) }
    }

    @Test
    fun weeklyReportShowsItsValuesAndSharesThem() {
        val report = ICAReportResult().apply { dateType = 33333; skipCount = 1234; duration = 600; skipDays = 2 }
        val screen = opened(report)

        // The value view shows the report's skip count.
        assertEquals("1234", screen.findViewById<ICAReportLayout>(R.id.view_report_layout).secondCardView.valueView.text.toString())
        // not the latest period: no history selection
        assertEquals(View.GONE, screen.findViewById<View>(R.id.iv_right_second).visibility)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click throttle
        screen.findViewById<View>(R.id.iv_right).performClick()
        val share = shadowOf(screen).nextStartedActivity
        assertEquals(ICAShareTemplateActivity::class.java.name, share.component!!.className)
        // 6012 is the share type the weekly report sends, and the report itself goes as the
        // serializable "value" extra.
        assertEquals(6012, share.getIntExtra("INTENT_SHARE_TYPE", 0))
        assertEquals(1234, (share.getSerializableExtra("value") as ICAReportResult).skipCount)
    }
}
