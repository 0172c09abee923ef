/*
 * Builds DetailTripListLayout in a visible plain activity, gives it a RoomSkip with mode 1 and two
 * SkipFreq entries, and checks that the rows' tv_number labels read 1 and 2.
 */
package com.galvilio.norleRix.ui.widget.data_detail

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.SkipFreq
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A free-jump session's counts per period, as its detail's trip list shows them. */
@RunWith(RobolectricTestRunner::class)
class DetailTripListLayoutTest {
    @get:Rule val alone = StandAlone()

    @Test
    fun aSessionsPeriodsAreNumberedFromOne() {
        val list = DetailTripListLayout(Robolectric.buildActivity(Activity::class.java).setup().visible().get())
        (list.context as Activity).setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        list.setSkipData(RoomSkip().apply { mode = 1; freqs = mutableListOf(SkipFreq(30, 6), SkipFreq(30, 8)) }, null)
        // Idling the main looper lets the list lay out its rows; without it childCount could be 0
        // and the label list empty.
        shadowOf(Looper.getMainLooper()).idle()
        val rows = list.recyclerView
        // Each laid-out row gives one label, so the expected list also fixes the row count at two,
        // one per SkipFreq.
        assertEquals(listOf("1", "2"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_number).text.toString() })
    }
}
