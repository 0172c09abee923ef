/*
 * Puts the promotion progress card into a plain host activity and gives it promotion details: 5 of
 * 10 clock-in days done. After one layout pass it checks the bar's percent text, its minimum ratio
 * and where both markers sit.
 */
package com.galvilio.norleRix.ui.tab.promotion

import android.os.Looper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.widget.promotion.ICAPromotionProgressInfoView
import com.galvilio.norleRix.utils.partner.promotion.ICAPromotionDetailInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The promotion's progress card in a host screen: its clock-in days move the marker along the bar. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PromotionProgressInfoViewTest {
    @get:Rule val alone = StandAlone()

    @Test
    fun theDaysClockedInPlaceTheMarkerOnTheBar() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The card is the host's whole content view, so the layout pass gives it real bounds.
        val card = ICAPromotionProgressInfoView(host)
        host.setContentView(card)
        // 5 of the 10 clock-in days done gives 5 / 10 = 0.5, which drives the text and marker
        // checks below.
        card.setData(ICAPromotionDetailInfo().apply { status = 1; have_clock_in_days = 5; clock_in_days = 10; clock_in_count = 3 })
        shadowOf(Looper.getMainLooper()).idle() // the first layout sets the bar's bounds
        val bar = card.horizontalProgress
        // 0.5 is shown as a whole-number percent, 50%.
        assertEquals("50%", bar.percentText.text.toString())
        // The bar keeps a minimum ratio above zero after layout.
        assertTrue(bar.minRatio > 0f)
        // Both markers sit at horizontalBias 0.5, matching 5 / 10 days.
        assertEquals(0.5f, (bar.markerLeft.layoutParams as ConstraintLayout.LayoutParams).horizontalBias)
        assertEquals(0.5f, (bar.markerRight.layoutParams as ConstraintLayout.LayoutParams).horizontalBias)
    }
}
