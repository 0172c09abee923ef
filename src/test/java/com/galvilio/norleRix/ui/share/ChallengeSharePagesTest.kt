package com.galvilio.norleRix.ui.share

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.ui.share.template.base.ICAShareBaseFragment
import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeCityShareFragment
import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeDuanShareFragment
import com.galvilio.norleRix.ui.share.template.fragment.ICAMedalChallengeMasterShareFragment
import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeAdapter1
import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeCityAdapter
import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeCityDetailActivity
import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeCityListActivity
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeNewActivity
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeShareAdapter
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.theme.ICAThemeCityUiInfo
import com.galvilio.norleRix.utils.toJson
import dialog.ResultDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** How far apart two colours read: the ratio of their relative luminances (1 for one colour, 21 for black on white). */
private fun contrast(a: Int, b: Int): Double {
    fun lum(c: Int) = listOf(Color.red(c), Color.green(c), Color.blue(c)).map { it / 255.0 }
        .map { if (it <= 0.03928) it / 12.92 else Math.pow((it + 0.055) / 1.055, 2.4) }.let { 0.2126 * it[0] + 0.7152 * it[1] + 0.0722 * it[2] }
    return (maxOf(lum(a), lum(b)) + 0.05) / (minOf(lum(a), lum(b)) + 0.05)
}

/** The picture that Share hands on from [page] (its view [card]): no clear pixel (the saved JPEG shows those black), and each text reads on what lies at its corner. */
internal fun assertPictureReads(page: ICAShareBaseFragment, card: ViewGroup) {
    val picture = page.getBitmap()!!
    val pixels = IntArray(picture.width * picture.height).also { picture.getPixels(it, 0, picture.width, 0, 0, picture.width, picture.height) }
    assertTrue(pixels.all { Color.alpha(it) == 255 })
    val texts = Accounts.views(card).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotBlank() }
    assertTrue(texts.isNotEmpty())
    for (text in texts) {
        val at = Rect().also { card.offsetDescendantRectToMyCoords(text, it) }
        assertTrue("${text.text}", contrast(text.currentTextColor, picture.getPixel(at.left, at.top)) >= 3)
    }
}

/** The challenge share pages on a phone, reached from the achievements tab through a challenge's result and the master list's share. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChallengeSharePagesTest {
    @get:Rule val alone = StandAlone()

    private val mac = "C8:00:00:00:0A:66"

    /** A new user's main screen on the achievements tab, with a rope and the catalogue group of [type] holding the medal [id]; the challenge card of [viewType] tapped: the screen it opens. */
    private fun <T : Activity> fromTab(type: Int, id: String, key: String, viewType: Int, screen: Class<T>): T {
        Ropes.connect(mac, "challenge.share.$type@medal.example", "P", "rope-share-$type")
        SpHelper.setDeviceActive(RoomBind().apply { this.mac = this@ChallengeSharePagesTest.mac })
        val medal = """{"id":"$id","medal_id":"$id","code_key":"$key","type":$type,"highlighturl":"","normalurl":"","conditions":[{"limit_count":100,"limit_time":0}]}"""
        BackendServer.get().addCatalogueEntry("skip_medals", """{"id":"g$type","type":$type,"code_key":"group","medals":[$medal]}""")
        Accounts.fetchConfig()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        main.findViewById<NoScrollVp>(R.id.vp_main).currentItem = 2
        val cards = (main.findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(2).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        fun at() = (cards.adapter as? DynamicChallengeAdapter1)?.data?.indexOfFirst { it.getnViewType() == viewType } ?: -1
        Accounts.waitFor { at() >= 0 }
        Accounts.tapScrolledTo(Accounts.row(cards, at()))
        return next(main, screen)
    }

    /** The screen [from] started last, as Android creates it, once taps count (the first 200 ms are ignored). */
    private fun <T : Activity> next(from: Activity, screen: Class<T>) = open(screen, shadowOf(from).nextStartedActivity)

    private fun <T : Activity> open(screen: Class<T>, intent: Intent): T {
        assertEquals(screen.name, intent.component!!.className)
        return Robolectric.buildActivity(screen, intent).setup().visible().get().also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
    }

    /** The challenge [skip] starts done with 150 skips: the share screen that its session detail's result's Share opens. */
    private fun sharedFromResult(skip: Intent): ICAShareTemplateActivity {
        val record = RoomSkip().apply { skip_count = 150; elapsed_time = 60; measured_time = (System.currentTimeMillis() / 1000).toInt() }
        val detail = open(DetailVideoActivity::class.java, Intent(skip).setClass(BaseApplication.instance, DetailVideoActivity::class.java).putExtra("intent_value_skip_data", record.toJson()))
        assertEquals("", detail.findViewById<TextView>(R.id.challenge_times).text.toString()) // no words of its own under the title
        Accounts.tapCentre((ShadowDialog.getLatestDialog() as ResultDialog).shareButton)
        return next(detail, ICAShareTemplateActivity::class.java)
    }

    private inline fun <reified T : ICAShareBaseFragment> page(share: ICAShareTemplateActivity): T =
        share.supportFragmentManager.fragments.filterIsInstance<T>().single()

    @Test
    fun aMasterChallengeSharesItsPageAndTheListSharesThePictureOfTheChallengesGot() {
        val list = fromTab(3, "m1", "total_finish_item1", 1009, ChallengeNewActivity::class.java)
        Accounts.waitFor { list.findViewById<View>(R.id.card_0).tag == "m1" }
        list.findViewById<View>(R.id.card_0).performClick()
        val fromResult = sharedFromResult(shadowOf(list).nextStartedActivity)
        assertEquals(6008, fromResult.intent.getIntExtra("INTENT_SHARE_TYPE", 0))
        val medalPage = page<ICAMedalChallengeMasterShareFragment>(fromResult)
        assertEquals(listOf("m1"), (medalPage.requireView().findViewById<RecyclerView>(R.id.rcy_challenge).adapter as ChallengeShareAdapter).data.map { it.id })

        // the list, told of the medal, shows its share button: 48dp, in the window
        val button = list.findViewById<View>(R.id.tool_bar_img)
        assertTrue(button.width >= 96 && button.height >= 96 && Accounts.shownWhole(button))
        Accounts.tapCentre(button)
        val share = next(list, ICAShareTemplateActivity::class.java)
        val listPage = page<ICAMedalChallengeMasterShareFragment>(share)
        assertEquals(listOf("m1"), (listPage.requireView().findViewById<RecyclerView>(R.id.rcy_challenge).adapter as ChallengeShareAdapter).data.map { it.id })
        assertPictureReads(listPage, listPage.requireView().findViewById(R.id.rl_share))
        Accounts.tapCentre(share.findViewById(R.id.tv_share_share))
        var started: Intent? = null
        Accounts.waitFor { shadowOf(share).nextStartedActivity?.also { started = it } != null }
        assertEquals(Intent.ACTION_SEND, started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }

    @Test
    fun aCityChallengeSharesItsCityPage() {
        val cities = fromTab(7, "c9", "shenzhen", 1007, DynamicChallengeCityListActivity::class.java)
        val locked = cities.findViewById<RecyclerView>(R.id.rcy_not_unlocked)
        Accounts.tapScrolledTo(Accounts.row(locked, (locked.adapter as DynamicChallengeCityAdapter).data.indexOfFirst { (it.data as ICAThemeCityUiInfo).getCityInfo()?.id == "c9" }))
        val city = next(cities, DynamicChallengeCityDetailActivity::class.java)
        city.findViewById<View>(R.id.tv_city_start).performClick()
        val share = sharedFromResult(shadowOf(city).nextStartedActivity)
        assertEquals(6010, share.intent.getIntExtra("INTENT_SHARE_TYPE", 0))
        val cityPage = page<ICAMedalChallengeCityShareFragment>(share)
        assertPictureReads(cityPage, cityPage.requireView().findViewById(R.id.rl_share))
    }

    /** The speed ladder's share (6009 of type 5, no medal): its picture. */
    @Test
    fun theSpeedLadderPictureReads() {
        SpHelper.putUser("""{"nickname":"Rin","sex":1}""")
        val share = Accounts.opened(ICAShareTemplateActivity::class.java) {
            ICAShareTemplateActivity.start(it, Intent(it, ICAShareTemplateActivity::class.java).putExtra("INTENT_SHARE_TYPE", 6009).putExtra("type", 5))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val duan = page<ICAMedalChallengeDuanShareFragment>(share)
        assertPictureReads(duan, duan.requireView().findViewById(R.id.rl_share))
    }
}
