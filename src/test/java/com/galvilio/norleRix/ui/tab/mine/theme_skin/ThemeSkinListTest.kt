/*
 * Opens the skin screen through Accounts.opened and checks that its system grid adapter holds
 * exactly one item, the default skin.
 */
package com.galvilio.norleRix.ui.tab.mine.theme_skin

import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The skin list: the default skin alone in the system grid. */
@RunWith(RobolectricTestRunner::class)
class ThemeSkinListTest {
    @get:Rule val alone = StandAlone()

    @Test
    fun theSystemGridHoldsTheDefaultSkin() {
        val screen = Accounts.opened(ICAThemeSkinActivity::class.java) { ICAThemeSkinActivity.start(it) }
        assertEquals(1, screen.findViewById<RecyclerView>(R.id.rcy_skin_system).adapter!!.itemCount)
    }
}
