/*
 * Builds the share-template screen under Robolectric from the extras a detail screen's share
 * button sets, then checks the pager, the detail card's user name and the share elements. The user
 * is stored before the activity is built, and the skip record is turned into share data by
 * SkipDataHelper, so the names and counts checked later come straight from these two inputs.
 */
package com.galvilio.norleRix.ui.share.template

import android.content.Intent
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.ui.share.template.fragment.ICADetailShareFragment
import com.galvilio.norleRix.utils.SkipDataHelper
import com.galvilio.norleRix.utils.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DetailShareTest {
    @get:Rule val alone = StandAlone()

    /** A session shared from its detail screen (6001): the classic detail card, and its elements for the customise page. */
    @Test
    fun sessionShareShowsTheDetailCardAndItsElements() {
        // Stored before the activity is built; the "Ode" asserted on the card below comes from
        // this JSON.
        SpHelper.putUser("""{"nickname":"Ode","sex":2}""")
        // The skip_count of 321 is the value that the last check looks for, as the text "321",
        // among the share elements.
        val skip = RoomSkip().apply { mode = 0; skip_count = 321; elapsed_time = 60; measured_time = 1_700_000_000 }
        // as DetailVideoActivity's share button builds it
        val intent = Intent(RuntimeEnvironment.getApplication(), ICAShareTemplateActivity::class.java)
            .putExtra("INTENT_SHARE_TYPE", 6001).putExtra("value", SkipDataHelper.toShareData(skip))
            .putExtra("type", 1).putExtra("intent_duration_type", 6163)
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window, so the pager and the fragment's view exist for the lookups below.
        val activity = Robolectric.buildActivity(ICAShareTemplateActivity::class.java, intent).setup().visible().get()

        // The ViewPager holds exactly two pages for this share type.
        assertEquals(2, activity.findViewById<ViewPager>(R.id.vp_share).adapter!!.count)
        // single() fails if there are no detail-card fragments or more than one.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<ICADetailShareFragment>().single()
        assertEquals("Ode", page.view!!.findViewById<TextView>(R.id.tv_user_name).text.toString())
        val elements = activity.shareResult!!.listShareElementInfo
        // The shown texts are the assertion message, so a failure prints what the elements held.
        assertTrue(elements.map { it.strShowText }.toString(), elements.any { it.strShowText == "321" })
    }
}
