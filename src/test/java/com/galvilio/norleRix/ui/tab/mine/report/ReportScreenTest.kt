package com.galvilio.norleRix.ui.tab.mine.report

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.ui.widget.report.ICAReportLayout
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.report.ICAReportResult
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The weekly report screen (opened as the mine tab opens it) shows the report and shares that same report. */
@RunWith(RobolectricTestRunner::class)
class ReportScreenTest {
    @get:Rule val alone = StandAlone()

    @Test
    fun weeklyReportShowsItsValuesAndSharesThem() {
        SpHelper.putUser("""{"nickname":"Rin","sex":1}""")
        val app = RuntimeEnvironment.getApplication()
        val report = ICAReportResult().apply { dateType = 33333; skipCount = 1234; duration = 600; skipDays = 2 }
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ICAReportDateActivity.launch(from, Intent(from, ICAReportDateActivity::class.java).putExtra("value", report))
        val screen = Robolectric.buildActivity(ICAReportDateActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        assertEquals("1234", screen.findViewById<ICAReportLayout>(R.id.view_report_layout).secondCardView.valueView.text.toString())
        // not the latest period: no history selection
        assertEquals(View.GONE, screen.findViewById<View>(R.id.iv_right_second).visibility)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click throttle
        screen.findViewById<View>(R.id.iv_right).performClick()
        val share = shadowOf(screen).nextStartedActivity
        assertEquals(ICAShareTemplateActivity::class.java.name, share.component!!.className)
        assertEquals(6012, share.getIntExtra("INTENT_SHARE_TYPE", 0))
        assertEquals(1234, (share.getSerializableExtra("value") as ICAReportResult).skipCount)
    }
}
