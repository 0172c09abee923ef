/*
 * Covers the language picker and the about screen, each opened through Accounts.opened with its
 * own start call. The language test first seeds the stored language map, the current language and
 * the translations download flag. It then taps the laid-out rows at their centres and checks what
 * is stored afterwards. The about test compares the shown version with the application's
 * appVersion.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.ui.AboutActivity
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.LanguageActivity
import com.galvilio.norleRix.utils.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The language and about screens, as the settings list opens them (items 28 and 33). */
@RunWith(RobolectricTestRunner::class)
class LanguageAboutTest {
    @get:Rule val alone = StandAlone()

    /** On a phone, the rows as the screen lays them out, tapped at their centres. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun pickingALanguageStoresItAndAsksForItsTranslations() {
        // The rows are built from this stored map. In the order given, English is row 0 and German
        // is row 1, and the assertion below relies on that.
        SpHelper.putLangMap("""{"en":"English","de":"Deutsch"}""")
        SpHelper.putLanguage("en")
        // Starts the download flag as false, so the true read after the pick can only come from
        // the pick.
        SpHelper.putNeedDownLoad(false)
        val screen = Accounts.opened(LanguageActivity::class.java) { LanguageActivity.start(it) }
        val list = screen.findViewById<RecyclerView>(R.id.rcy_language)
        // Lets the posted list layout run, so getChildAt finds the rows.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Deutsch", list.getChildAt(1).findViewById<TextView>(R.id.tv_language_name).text.toString())

        Accounts.tapCentre(list.getChildAt(0)) // the current one: nothing changes
        assertFalse(screen.isFinishing)
        // Picking a different language stores its code, sets the download flag for its
        // translations and closes the screen.
        Accounts.tapCentre(list.getChildAt(1))
        assertEquals("de", SpHelper.getLanguage())
        assertTrue(SpHelper.getNeedDownLoad())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aboutShowsTheAppVersion() {
        val screen = Accounts.opened(AboutActivity::class.java) { AboutActivity.start(it) }
        // The version label must match the application's appVersion exactly.
        assertEquals(BaseApplication.instance.appVersion, screen.findViewById<TextView>(R.id.tv_version).text.toString())
    }
}
