package com.galvilio.norleRix.ui.share

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.MedalProcess
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.ui.share.template.customize.ICAShareCustomizeDataAdapter
import com.galvilio.norleRix.ui.share.template.customize.ICAShareCustomizeFragment
import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeCityShareFragment
import com.galvilio.norleRix.ui.widget.report.ICAReportLayout
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.madel.MedalManager
import com.galvilio.norleRix.utils.report.ICAReportResult
import com.galvilio.norleRix.utils.toJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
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

@RunWith(RobolectricTestRunner::class)
class ShareTemplateTest {
    @get:Rule val alone = StandAlone()

    /** A city challenge medal shared as MedalGotDialog opens it: the city card alone, injected from the map. */
    @Test
    fun cityMedalShareShowsTheCityCardInjectedFromTheMap() {
        SpHelper.putUser("""{"nickname":"Rin","sex":1}""") // signed in, as the app is by then
        val medal = RoomMetal().apply { type = 7; id = "m-7"; code_key = "APP_CITY_DEFAULT" }
        val intent = Intent(RuntimeEnvironment.getApplication(), ICAShareTemplateActivity::class.java)
            .putExtra("INTENT_SHARE_TYPE", 6010).putExtra("value", medal).putExtra("type", 6)
        val activity = Robolectric.buildActivity(ICAShareTemplateActivity::class.java, intent).setup().visible().get()

        assertFalse(activity.isFinishing)
        val pager = activity.findViewById<ViewPager>(R.id.vp_share)
        assertEquals(1, pager.adapter!!.count)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.view_share_template_header).visibility)
        val page = activity.supportFragmentManager.fragments.filterIsInstance<ICAMedalChallengeCityShareFragment>().single()
        assertNotNull(page.repository)
        assertEquals("Rin", page.view!!.findViewById<TextView>(R.id.tv_user_name).text.toString())

        // Once the card is laid out, "share" saves it as an image and offers it to the system share sheet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.findViewById<View>(R.id.tv_share_share).performClick()
        var started: Intent? = null
        repeat(100) {
            if (started == null) {
                Thread.sleep(50) // the image is written on the app's work thread
                shadowOf(Looper.getMainLooper()).idle()
                started = shadowOf(activity).nextStartedActivity
            }
        }
        val send = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertNotNull(send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM))
    }

    /** The weekly report shared as ICAReportDateActivity does: one card per value, with its total. */
    @Test
    fun weeklyReportShareShowsTheReportCards() {
        SpHelper.putUser("""{"nickname":"Rin","sex":1}""")
        val report = ICAReportResult().apply { dateType = 33333; skipCount = 1234; duration = 600; skipDays = 2 }
        val intent = Intent(RuntimeEnvironment.getApplication(), ICAShareTemplateActivity::class.java)
            .putExtra("INTENT_SHARE_TYPE", 6012).putExtra("value", report)
        val activity = Robolectric.buildActivity(ICAShareTemplateActivity::class.java, intent).setup().get()

        val layout = activity.findViewById<ICAReportLayout>(R.id.view_report_layout)
        assertEquals("10", layout.firstCardView.valueView.text.toString())
        assertEquals("1234", layout.secondCardView.valueView.text.toString())
        assertEquals(View.GONE, layout.thirdCardView.compareView.visibility)
    }

    /** The lifetime totals' share screen on a phone, on its own-design page as a tap on the header's second tab opens it. */
    private fun ownDesign(): Pair<ICAShareTemplateActivity, ICAShareCustomizeFragment> {
        SpHelper.putUser("""{"nickname":"Rin","sex":1}""")
        val screen = Accounts.opened(ICAShareTemplateActivity::class.java) {
            ICAShareTemplateActivity.start(it, Intent(it, ICAShareTemplateActivity::class.java).putExtra("INTENT_SHARE_TYPE", 6002))
        }
        Accounts.tapCentre(screen.findViewById<ViewGroup>(R.id.view_share_template_header).getChildAt(1))
        // the pager slides to that page a frame at a time, as the screen draws
        val decor = screen.window.decorView
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            decor.draw(Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)))
        }
        return screen to screen.supportFragmentManager.fragments.filterIsInstance<ICAShareCustomizeFragment>().single()
    }

    /** The own-design page on a phone: a tap at the add tile's centre (below the fold) opens the album for one picture. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theAddPictureTileOpensTheAlbum() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val (screen, page) = ownDesign()
        page.requireView().findViewById<View>(R.id.sv_sticky).scrollBy(0, 2000)
        Accounts.tapCentre(page.requireView().findViewById(R.id.iv_picture_add))
        assertEquals(188, shadowOf(screen).nextStartedActivityForResult.requestCode)
    }

    /** The own-design page on a phone: each of the totals' elements is reached, picked and put back by taps at its centre; two picked are shared. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun everyElementIsPickedByATapAndTwoPickedAreShared() {
        val (screen, page) = ownDesign()
        val rows = page.requireView().findViewById<RecyclerView>(R.id.rcy_data)
        // two elements a row (title, check, card), the last row's second slot empty when their count is odd
        val one = listOf(R.id.tv_data_title_one, R.id.iv_check_one, R.id.rl_content_one)
        val two = listOf(R.id.tv_data_title_two, R.id.iv_check_two, R.id.rl_content_two)
        val slots = (rows.adapter as ICAShareCustomizeDataAdapter).data.withIndex().flatMap { (at, row) -> listOfNotNull(at to one, row.shareElementInfoTwo?.let { at to two }) }
        for ((at, ids) in slots) {
            for (picked in listOf(View.VISIBLE, View.INVISIBLE)) {
                Accounts.tapScrolledTo(Accounts.row(rows, at).findViewById(ids[0]))
                val row = Accounts.row(rows, at)
                assertEquals(picked, row.findViewById<View>(ids[1]).visibility)
                assertEquals(row.findViewById<View>(ids[2]), row.findViewById<View>(ids[0]).parent) // on the card that a pick paints
            }
        }
        for ((at, ids) in listOf(slots.first(), slots.last())) Accounts.tapScrolledTo(Accounts.row(rows, at).findViewById(ids[0]))
        Accounts.tapCentre(screen.findViewById(R.id.tv_share_share))
        var started: Intent? = null
        Accounts.waitFor { shadowOf(screen).nextStartedActivity?.also { started = it } != null }
        assertEquals(Intent.ACTION_SEND, started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }

    /** A challenge master medal got at two stars, on the master list's share card (6008, no medal, as the list shares): two star pictures. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theChallengeCardShowsTheMedalsStarsAsPictures() {
        SpHelper.putUser("""{"nickname":"Rin","sex":1}""")
        BaseApplication.instance.roomSetting = RoomSetting().apply {
            name = "SJMedalChallengeDic"
            content = MedalProcess().apply { result = mapOf("m3" to """{"time_got_medal":1700000000,"star_level":2}""").toJson() }.toJson()
        }
        MedalManager.getInstance().initLists(listOf(RoomMetal().apply { id = "m3"; code_key = "m3"; type = 3; highlighturl = ""; normalurl = "" }))
        val screen = Accounts.opened(ICAShareTemplateActivity::class.java) {
            ICAShareTemplateActivity.start(it, Intent(it, ICAShareTemplateActivity::class.java).putExtra("INTENT_SHARE_TYPE", 6008))
        }
        shadowOf(Looper.getMainLooper()).idle()
        val stars = listOf(R.id.iv_star_one, R.id.iv_star_two, R.id.iv_star_three).map { screen.findViewById<View>(it) }
        assertTrue(stars.take(2).all { it is ImageView && it.drawable != null && Accounts.shownWhole(it) })
        assertEquals(View.INVISIBLE, stars[2].visibility)
    }

    /** The own-design picture of the lifetime totals, one element picked: opaque, its texts read. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theOwnDesignPictureReads() {
        val (_, page) = ownDesign()
        Accounts.tapScrolledTo(Accounts.row(page.requireView().findViewById(R.id.rcy_data), 0).findViewById(R.id.tv_data_title_one))
        assertPictureReads(page, page.requireView().findViewById(R.id.ll_share))
    }

    /** On a phone the lifetime totals' card is saved to the gallery and shared by taps at the centres of Save and Share. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun saveAndShareSaveAndShareTheCardByTapsAtTheirCentres() {
        SpHelper.putUser("""{"nickname":"Rin","sex":1}""")
        val screen = Accounts.opened(ICAShareTemplateActivity::class.java) {
            ICAShareTemplateActivity.start(it, Intent(it, ICAShareTemplateActivity::class.java).putExtra("INTENT_SHARE_TYPE", 6002))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Accounts.tapCentre(screen.findViewById(R.id.tv_share_save))
        val saved = StringResUtils.getTranslatedString(R.string.share_saved_to_gallery)
        Accounts.waitFor { runCatching { Accounts.lastToast() }.getOrNull() == saved }
        assertEquals(saved, Accounts.lastToast())
        val inserted = shadowOf(screen.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserted.uri)
        assertEquals("image/png", inserted.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))

        Accounts.tapCentre(screen.findViewById(R.id.tv_share_share))
        var started: Intent? = null
        Accounts.waitFor { shadowOf(screen).nextStartedActivity?.also { started = it } != null }
        val send = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertNotNull(send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM))
    }
}
