/*
 * Runs a new user's whole first session on a phone-sized screen. A rope is connected and bound,
 * the catalogue gets one count medal that needs one skip, MainActivity loads the tab, and a free
 * session runs from its countdown to the detail screen. Each step feeds the next: the home pick
 * starts the skip screen, the countdown's result starts counting, stopping and confirming leads to
 * the detail, and opening the detail shows the medal popup. The test checks the tab's got count
 * before and after, and the popup's arrows and close button.
 */
package com.galvilio.norleRix.ui.tab.dynamic

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.mode.ReadyGoChallengeActivity
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.mode.Ropes.idle
import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.utils.SpHelper
import medal.ui.MedalGotDialog
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.annotation.Config

/** A new user's first session on a rope earns the one-session count medal of the catalogue; on a phone its popup shows its arrows and closes by a tap on its close. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MedalAfterSessionTest {
    private val mac = "C8:00:00:00:0A:29"

    @get:Rule val alone = StandAlone()

    @Test
    fun theFirstSessionGetsTheOneSessionMedalAndShowsItsPopup() {
        // Media given by a path starting with "/" last 300 ms, and all other media last 3,600,000
        // ms, an hour; none has a prepare delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(if (it.toString().startsWith("/")) 300 else 3_600_000, 0) }
        Ropes.connect(mac, "first.session@medal.example", "P", "rope-29")
        // The same address is marked as the active device, so the home screen has a bound rope to
        // pick.
        SpHelper.setDeviceActive(RoomBind().apply { this.mac = this@MedalAfterSessionTest.mac })
        // One group of type 2 holding medal n1, whose condition is one skip with no time limit, so
        // any session with a skip earns it.
        BackendServer.get().addCatalogueEntry("skip_medals", """{"id":"g2","type":2,"code_key":"count","medals":[""" +
            """{"id":"n1","medal_id":"n1","code_key":"count_1","type":2,"highlighturl":"","normalurl":"","conditions":[{"limit_count":1,"limit_time":0}]}]}""")
        // Config is fetched before MainActivity is built, so the tab can load the group.
        Accounts.fetchConfig()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = (main.findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(2).requireView()
        fun got() = tab.findViewById<TextView>(R.id.countText).text.toString()
        // The total reads "/0" until the catalogue has loaded.
        Accounts.waitFor { tab.findViewById<TextView>(R.id.totalText).text.toString() != "/0" }
        // No medal is got before the session.
        assertEquals("0", got())

        // a free session: the count-down, some skips, stopped
        val screen = Robolectric.buildActivity(SkipModeNewActivity::class.java, Ropes.pickOnHome(main, 0)).setup().get()
        // The skip screen starts the countdown for a result; the test builds the countdown screen
        // and later hands its result back.
        val readyGo = shadowOf(screen).nextStartedActivityForResult
        Robolectric.buildActivity(ReadyGoChallengeActivity::class.java, readyGo.intent).setup().get()
        idle(5)
        // Delivering RESULT_OK tells the skip screen that the countdown ended, so counting begins.
        shadowOf(screen).receiveResult(readyGo.intent, Activity.RESULT_OK, null)
        idle(8)
        // Stopping asks for confirmation, and its positive button ends the session.
        screen.findViewById<View>(R.id.iv_skip_stop).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // The detail is built from the intent the skip screen started, as returned by
        // Ropes.detailStartedBy with 60.
        Robolectric.buildActivity(DetailVideoActivity::class.java, Ropes.detailStartedBy(screen, 60)!!).setup().get()
        idle(1)

        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup is MedalGotDialog && popup.isShowing)
        // Along with the popup, the tab's got count has risen to 1.
        assertEquals("1", got())
        val close = (popup as MedalGotDialog).closeButton
        assertTrue(Accounts.shownWhole(popup.leftArrow) && Accounts.shownWhole(popup.rightArrow))
        // At xhdpi one dp is two pixels, so 96 pixels each way is 48dp.
        assertTrue(close.width >= 96 && close.height >= 96) // 48dp
        Accounts.tapCentre(close)
        // A tap at the centre of the close button dismisses the popup.
        assertTrue(!popup.isShowing)
    }
}
