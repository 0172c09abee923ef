/*
 * Feeds sessions into the statistics through StatisticManagerTest helpers, then opens the share
 * screen with type 6002 through Accounts.opened. The tests read back the
 * ICAStatisticTotalShareFragment it holds. The first test reads the element texts from
 * getCustomizeResult, keyed by element type, and checks them against totals derived from the
 * sessions. The second test checks that the page still opens when no user is stored.
 */
package com.galvilio.norleRix.ui.share

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.ui.share.template.fragment.ICAStatisticTotalShareFragment
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.statistic.StatisticManagerTest
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Lifetime totals shared as the Mine tab opens the share screen (type 6002). */
@RunWith(RobolectricTestRunner::class)
class StatisticTotalShareTest {
    @get:Rule val alone = StandAlone()

    @Test
    fun totalsShareShowsTheLifetimeFigures() {
        SpHelper.putUser("""{"nickname":"Ivo","sex":1}""")
        // The two sessions have counts 600 and 150, giving 750 jumps in all and 750 / 2 = 375 per
        // session.
        StatisticManagerTest.calculate(listOf(StatisticManagerTest.skip("x1", 600, 300, 1_700_000_000), StatisticManagerTest.skip("x2", 150, 60, 1_700_090_000)))
        val screen = Accounts.opened(ICAShareTemplateActivity::class.java) {
            ICAShareTemplateActivity.start(it, Intent(it, ICAShareTemplateActivity::class.java).putExtra("INTENT_SHARE_TYPE", 6002))
        }

        val page = screen.supportFragmentManager.fragments.filterIsInstance<ICAStatisticTotalShareFragment>().single()
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.area_empty).visibility)
        // associate keys the texts by element type, so if two elements shared a type, only the
        // last one's text would remain.
        val texts = page.getCustomizeResult().listShareElementInfo.associate { it.getnTypeElement() to it.strShowText }
        assertEquals("750", texts[559])  // jumps
        assertEquals("375", texts[552])  // jumps a session
        assertEquals("2", texts[555])    // days in a row
    }

    /** Before the profile is fetched no user JSON is stored: the totals still open, under an empty name. */
    @Test
    fun totalsShareOpensWithNoStoredUser() {
        // A single session is enough here, because only the name field is checked.
        StatisticManagerTest.calculate(listOf(StatisticManagerTest.skip("x1", 600, 300, 1_700_000_000)))
        val screen = Accounts.opened(ICAShareTemplateActivity::class.java) {
            ICAShareTemplateActivity.start(it, Intent(it, ICAShareTemplateActivity::class.java).putExtra("INTENT_SHARE_TYPE", 6002))
        }

        val page = screen.supportFragmentManager.fragments.filterIsInstance<ICAStatisticTotalShareFragment>().single()
        // With no stored user JSON, the name view shows an empty string rather than failing to
        // open.
        assertEquals("", page.requireView().findViewById<TextView>(R.id.tv_user_name).text.toString())
    }
}
