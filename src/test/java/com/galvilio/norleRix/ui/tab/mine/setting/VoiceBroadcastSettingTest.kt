/*
 * Covers the voice broadcast settings screen, always built from the intent recorded when a plain
 * host activity calls start. The first test picks the male voice in the bottom sheet, then checks
 * the stored voice type and the label. It then presses back while the test is subscribed to
 * EventBus and expects only code 709. The second test checks the two track lists in the music
 * picker and that confirming with no pick keeps the earlier file name. The third test taps each
 * row at its centre and expects a new showing dialog each time.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.ui.Accounts
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Settings > voice broadcast: a voice type chosen in the sheet goes into the app's voice settings; leaving asks for their upload (709). */
@RunWith(RobolectricTestRunner::class)
class VoiceBroadcastSettingTest {
    @get:Rule val alone = StandAlone()

    /**
     * Collects the code of each MessageEvent received while the test is registered on the default
     * EventBus.
     */
    private val posted = ArrayList<Int>()

    @Subscribe
    fun on(ev: MessageEvent) { posted.add(ev.code) }

    @Test
    fun aChosenVoiceTypeIsKeptAndLeavingAsksForTheUpload() {
        val app = RuntimeEnvironment.getApplication()
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SettingVoiceBCActivity.start(from)
        val screen = Robolectric.buildActivity(SettingVoiceBCActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Checked before any change, so the later 0 can only come from the sheet.
        assertEquals(1, BaseApplication.getInstance().getVoiceParams().voiceType) // the default voice is female

        screen.findViewById<View>(R.id.rl_voice_type).performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        sheet.findViewById<View>(R.id.ll_male)!!.performClick()
        sheet.findViewById<View>(R.id.tv_confirm)!!.performClick()
        // Runs the main-looper work queued by confirming the sheet before the stored value and the
        // label are read.
        shadowOf(Looper.getMainLooper()).idle()
        // 0 is the male voice type, replacing the default 1.
        assertEquals(0, BaseApplication.getInstance().getVoiceParams().voiceType)
        assertEquals(app.getString(R.string.voice_type_male_standard), screen.findViewById<TextView>(R.id.tv_voice_type).text.toString())

        EventBus.getDefault().register(this)
        // The test is registered only around the back press, so posted holds just what leaving
        // posts. unregister runs even if onBackPressed throws.
        try { screen.onBackPressed() } finally { EventBus.getDefault().unregister(this) }
        assertEquals(listOf(709), posted)
    }

    /** On a phone: the music picker lists the shipped tracks; confirming it with none picked keeps the old choice (no empty name). */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theMusicPickerListsTheTracksAndKeepsTheOldChoiceWhenNoneIsPicked() {
        val app = RuntimeEnvironment.getApplication()
        // Seeds an earlier choice, so the test can tell "kept" from "cleared".
        BaseApplication.getInstance().getVoiceParams().musicFileName = "Old track.mp3"
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SettingVoiceBCActivity.start(from)
        val controller = Robolectric.buildActivity(SettingVoiceBCActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible()
        val screen = controller.get()
        Accounts.tapCentre(screen.findViewById(R.id.ll_voice_bg_music))
        val sheet = ShadowDialog.getLatestDialog()
        val pages = sheet.findViewById<ViewPager>(R.id.vp)
        assertTrue(Accounts.shownWhole(pages)) // the lists show whole on the phone
        // Reads the item count of each pager page's list; only pages the pager has laid out as
        // children are counted.
        val lists = (0 until pages.childCount).map { pages.getChildAt(it).findViewById<RecyclerView>(R.id.rcy).adapter!!.itemCount }
        // Sorted, so the order of the pages does not matter: one list has 2 tracks and the other
        // 3.
        assertEquals(listOf(2, 3), lists.sorted()) // music and metronome
        // Confirms without tapping any track.
        Accounts.tapCentre(sheet.findViewById(R.id.tv_confirm))
        assertEquals("Old track.mp3", BaseApplication.getInstance().getVoiceParams().musicFileName)
        controller.pause().stop().destroy() // it leaves the app's event bus
    }

    /** On a 360x640 dp phone: each row opens its picker on a tap at its centre. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun onAPhoneEachRowOpensItsPickerOnATapAtItsCentre() {
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SettingVoiceBCActivity.start(from)
        val controller = Robolectric.buildActivity(SettingVoiceBCActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().visible()
        // The five rows, each expected to open its own picker.
        for (row in listOf(R.id.rl_voice_type, R.id.rl_voice_skip_start_countdown, R.id.ll_voice_bc_play, R.id.ll_full_marks, R.id.ll_voice_bg_music)) {
            // Kept so the assertion can tell a newly shown dialog from the one left over by the
            // previous row.
            val before = ShadowDialog.getLatestDialog()
            Accounts.tapCentre(controller.get().findViewById(row))
            val picker = ShadowDialog.getLatestDialog()
            // The row's resource name is the failure message, so a failing assertion names the row
            // that opened nothing.
            assertTrue(controller.get().resources.getResourceEntryName(row), picker !== before && picker.isShowing)
            // Dismissed, so each row starts with no picker showing.
            picker.dismiss()
        }
        controller.pause().stop().destroy()
    }
}
