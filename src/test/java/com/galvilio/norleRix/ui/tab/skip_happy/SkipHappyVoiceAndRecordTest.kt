package com.galvilio.norleRix.ui.tab.skip_happy

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.audio.MusicPlayer
import app.audio.SoundManager
import app.common.BackgroundTaskRunner
import app.device.listener.SkipDeviceManager
import app.ui.util.DollNumberResolver
import audio.VoiceMusicManager
import com.google.android.exoplayer2.Player
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.mode.Ropes.idle
import com.galvilio.norleRix.ui.mode.ReadyGoChallengeActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity
import com.galvilio.norleRix.ui.tab.chart.ChartNewAdapter
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import com.galvilio.skiphappy.ui.page.skip.SkipHappyReadyGoActivity
import com.galvilio.skiphappy.utils.sound.SoundSDKManager
import device.manager.DeviceManager
import org.junit.Rule
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The Skip Happy game opened as Android opens its splash: its voice package is unpacked and spoken, and a finished race is kept. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.skip"], qualifiers = "w360dp-h640dp-xhdpi") // the game measures skip speed on the device clock, which the looper's idling moves
class SkipHappyVoiceAndRecordTest {
    private val own = "C8:00:00:00:28:01"
    private val other = "C8:00:00:00:28:02"
    private val third = "C8:00:00:00:28:03"
    @get:Rule val alone = StandAlone()

    private fun <T : Activity> open(screen: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(screen, intent).setup().get()

    /** A signed-in account whose rope [own] is bound and connected. */
    private fun account(email: String) {
        Ropes.connect(own, email, "Rope-pass28", "rope-$email")
        SpHelper.saveRoomBind(RoomBind().apply { uid = SpHelper.getUid2(); device_id = "rope-$email"; mac = own; name = "Rope" })
    }

    /** The game screen that the splash opens with the user's rope and the ropes [macs] (MAC_ARRAY) in range, the others at a faster pace. */
    private fun game(vararg macs: String): ICASkipHappySkipActivity {
        System.setProperty(DeviceManager.DEVICES_PROPERTY, (listOf(own) + macs).distinct().joinToString(";") { "$it,Rope,Skip,Default,${if (it == own) 120 else 180}" })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val splash = open(ICASkipHappySplashActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ICASkipHappySplashActivity::class.java)
            .putExtra("MAC_ACTIVE", own).putStringArrayListExtra("MAC_ARRAY", arrayListOf(*macs)))
        idle(2)
        return open(ICASkipHappySkipActivity::class.java, shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun theGameUnpacksItsVoiceAndSpeaksWhenItsScreenOpens() {
        // a voice file plays for 0.3 s, so each queued clip reaches the player when the one before ends
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
        account("happy.v28@example.com")
        // the bundled package is copied and unzipped on threads of their own: the unzip waits here while both ropes join
        val unpacking = CountDownLatch(1)
        BackgroundTaskRunner.getInstance().postToWork { unpacking.await(30, TimeUnit.SECONDS) }
        game(other)
        idle(2)
        unpacking.countDown()
        // the clock moves less than a clip's 0.3 s per look, so the first clip is still playing (and its file not yet deleted) when seen
        Accounts.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50); SoundManager.getInstance().currentFile != null }
        val played = File(SoundManager.getInstance().currentFile)
        assertTrue(played.exists())
        assertEquals(File(SoundSDKManager.getSoundTempFolderPath()), played.parentFile)
        // the welcomes that came while it was unpacked (722 the user's rope, 721 the other's) are handed to the player once it is ready, before "choose your doll" (723)
        val clips = listOf("hyldhlyqt_qingjihuonidetiaoshengshebei", "hyldhlyqt_qingxiandianji", "tiaoyitiaoshengkeyiqiehuannixuanzedejuese")
        val voice = { ShadowLog.getLogsForTag("ICSoundManager").map { it.msg } }
        Accounts.waitFor { idle(1); voice().count { it.startsWith(" playNext:") } >= clips.size }
        assertTrue(voice().any { it.startsWith("init SDK true") && it.contains("/happy_skip/local/zh_hans/") })
        assertEquals(clips, voice().filter { it.startsWith("sound play:") }.map { it.removePrefix("sound play:") })
        assertEquals(clips.size, voice().count { it.startsWith(" playNext:") })
        assertTrue(voice().none { it.contains("Exception") })
    }

    /** The game with the rope [other] that the user [email] opens, the main screen open: its home tab stores the game's session. */
    private fun stored(email: String): ICASkipHappySkipActivity {
        account(email)
        open(MainActivity::class.java, null)
        return game(other).also { idle(3) }
    }

    /** [game]'s start tapped: the ready-go count-down that follows. */
    private fun countDown(game: ICASkipHappySkipActivity) {
        Accounts.tapCentre(game.optionButton)
        open(SkipHappyReadyGoActivity::class.java, shadowOf(game).nextStartedActivity)
    }

    /** [game]'s 60-second race, started by its button: the rope [lost] is switched off at 12 s, the others race on to the end, whose ranking shows. */
    private fun raceLosing(game: ICASkipHappySkipActivity, lost: String) {
        countDown(game)
        repeat(80) {
            if (game.elapsedSeconds < 59) idle(1)
            if (game.elapsedSeconds == 12) DeviceManager.getInstance().switchOff(lost)
        }
        repeat(5000) { if (game.skipPhase != 3) shadowOf(Looper.getMainLooper()).runOneTask() } // the winner's halo turns without end
        assertEquals(3, game.skipPhase)
    }

    /** The sessions the backend holds for the signed-in user. */
    private fun onServer() = Accounts.services.loginService.syncFromServer(InputValidator.createJsonRequestBody(mapOf("sync_time" to 0).toJson()))
        .blockingFirst().data.skip_list!!

    /** The voice's log since [from]: each clip it put together was an existing file, and the player got it. */
    private fun voiceSince(from: Int): List<String> {
        val voice = ShadowLog.getLogsForTag("ICSoundManager").map { it.msg }.drop(from)
        assertTrue(voice.none { it.contains("Exception") })
        assertTrue(voice.any { it.startsWith(" playNext:") })
        return voice
    }

    /** The game's music player: the file it plays and whether it plays. */
    private fun music(): Pair<String, Boolean>? = (VoiceMusicManager::class.java.getDeclaredField("player")
        .apply { isAccessible = true }.get(VoiceMusicManager.getInstance()) as MusicPlayer?)
        ?.let { it.uri to (it.player.playbackState == Player.STATE_READY && it.player.playWhenReady) }

    @Test
    fun aRaceOfTwoPacesWelcomesItsRopesPlaysItsMusicAndSpeaksItsOnFireItsLeadChangeItsLastTenSecondsAndItsEnd() {
        // a voice file plays for 0.3 s, so the queued clips reach the player one after another; the music (an asset's descriptor) for an hour
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(if (ReflectionHelpers.getField<String>(it, "dataSource").startsWith("/")) 300 else 3_600_000, 0) }
        account("happy.s35@example.com")
        val first = game(other) // the first game unpacks the voice, so a later one's welcomes are played at once
        Accounts.waitFor { idle(1); SoundSDKManager.isIsInitSdkSuccess() }
        alone.leave(first)
        var from = ShadowLog.getLogsForTag("ICSoundManager").size
        val game = game(other)
        idle(3)
        val welcome = listOf("hyldhlyqt_qingjihuonidetiaoshengshebei", "hyldhlyqt_qingxiandianji").map { "sound play:$it" } // 722 the user's, 721 the other
        assertTrue(voiceSince(from).containsAll(welcome))
        game.optionButton.performClick()
        from = ShadowLog.getLogsForTag("ICSoundManager").size
        open(SkipHappyReadyGoActivity::class.java, shadowOf(game).nextStartedActivity)
        val overtaken = "sound play:fanchaole_zhechangbisaitaijingcaile"
        repeat(70) {
            if (game.elapsedSeconds < 59) {
                idle(1)
                // the other skipper stops at 20 s; the user's rope, slower, passes it at 31 s: the only lead change
                if (game.elapsedSeconds == 20) SkipDeviceManager.getManager().stopSkip(other)
                val (mine, theirs) = game.activePlayers.map { it.skipCount }
                assertEquals("$mine to $theirs", mine > theirs, overtaken in voiceSince(from))
                if (game.skipPhase == 2) assertEquals("file:///android_asset/" + DollNumberResolver.getInstance().getMusicPath(60) to true, music())
            }
        }
        repeat(5000) { if (game.skipPhase != 3) shadowOf(Looper.getMainLooper()).runOneTask() } // the winner's halo turns without end
        repeat(300) { shadowOf(Looper.getMainLooper()).runOneTask() }
        assertNull(music()) // stopped at the end
        val voice = voiceSince(from)
        // the faster rope is on fire; the user's overtakes it once; the last ten seconds; the end, no tie
        val clips = listOf("youyimingwanjiayijingshichuhonghuangzhili", "fanchaole_zhechangbisaitaijingcaile", "zuihoushimiaole_nulijiayou", "zsycjcdbs_gongxihuoshengdewanjia")
        assertEquals(voice.toString(), clips, voice.filter { it.startsWith("sound play:") }.map { it.removePrefix("sound play:") }.filter { it in clips })
        assertTrue(voice.drop(voice.indexOf("sound play:${clips.last()}")).any { it.startsWith(" playNext:") })
    }

    @Test
    fun afterTheGameAFreeSessionFromHomeSpeaksItsCountDown() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(if (it.toString().startsWith("/")) 300 else 3_600_000, 0) }
        // a rope bound at the backend too, so the main screen keeps it active
        SpHelper.setDeviceActive(Ropes.boundAccount("happy.f35@example.com", own to "Rope").single())
        Ropes.connectAll(listOf(own))
        Accounts.fetchConfig()
        val main = open(MainActivity::class.java, null)
        val game = game(other)
        Accounts.waitFor { idle(1); SoundSDKManager.isIsInitSdkSuccess() }
        val from = ShadowLog.getLogsForTag("ICSoundManager").size
        alone.leave(game)
        shadowOf(main).clearNextStartedActivities()
        val session = open(SkipModeNewActivity::class.java, Ropes.pickOnHome(main, 0))
        open(ReadyGoChallengeActivity::class.java, shadowOf(session).nextStartedActivityForResult.intent)
        idle(5)
        val voice = voiceSince(from)
        assertTrue(voice.any { it.startsWith("init SDK true") && !it.contains("happy_skip") })
        assertTrue(voice.any { it.startsWith("playReadyCountDownStart") })
    }

    @Test
    fun aRaceOfThreeRopesThatLosesOneEndsAtItsTimeAndIsInTheHistoryTabAndOnTheServer() {
        account("happy.r28@example.com")
        val main = open(MainActivity::class.java, null)
        val game = game(own, other, third)
        idle(3)
        // each rope has its player, shown
        assertEquals(listOf(own, other, third), game.activePlayers.map { it.strMac }.sorted())
        assertEquals(3, game.dollContentLayout.dollViews.count { it.visibility == View.VISIBLE })
        // the third rope is switched off at 12 s of the 60-second race: its player stops where it stood, the others race on
        raceLosing(game, third)
        // the race ended at its time and shows the ranking of the three, the lost one at the count it reached
        assertEquals(60, game.elapsedSeconds)
        val counts = game.activePlayers.associate { it.strMac to it.skipCount }
        assertEquals(36, counts[third]) // 12 s at 180 a minute
        assertEquals(game.activePlayers.map { it.skipCount.toString() }, game.dollContentLayout.dollViews.take(3).map { it.skipNumberText.text.toString() })
        val count = counts.getValue(own)
        alone.leave(game) // the user leaves the ranking

        // the record holds the three players, the lost one at the count it reached
        val players = { skip: RoomSkip -> JSONObject(skip.ext_data).getJSONArray("list_skip_happy_player_score").length() }
        Accounts.waitFor { idle(1); onServer().isNotEmpty() }
        assertEquals(listOf(Triple(6, count, 3)), onServer().map { Triple(it.mode, it.skip_count, players(it)) })
        val scores = JSONObject(onServer().single().ext_data).getJSONArray("list_skip_happy_player_score")
        assertEquals(counts, (0 until scores.length()).map { scores.getJSONObject(it) }.associate { it.getString("mac") to it.getInt("skip_count") })
        val pager = main.findViewById<NoScrollVp>(R.id.vp_main).apply { currentItem = 1 }
        val history = (pager.adapter as SimpleViewPagerAdapter).getItem(1).requireView().findViewById<RecyclerView>(R.id.rcy_chart)
        val rows = { (history.adapter as ChartNewAdapter).data.filterIsInstance<RoomSkip>() }
        Accounts.waitFor { idle(1); rows().isNotEmpty() }
        assertEquals(listOf(count to 3), rows().map { it.skip_count to players(it) })
    }

    @Test
    fun theUsersRopeSwitchedOffAsTheCountDownBeginsStartsNoRaceAndNoSessionOfTheUsers() {
        val game = stored("happy.o61@example.com")
        countDown(game) // it begins with 711
        DeviceManager.getInstance().switchOff(own)
        ShadowChoreographer.setPaused(true) // a winner's halo would turn without end: its frames come as the clock moves
        repeat(75) { idle(1) }
        // the other rope's 60 seconds are not raced: the game waits for the user's rope, and no session is the user's
        assertEquals(0, Accounts.db.skipDao().queryAllSkip(SpHelper.getUid(), SpHelper.getMsuid()).blockingFirst().size)
        assertTrue(onServer().isEmpty())
        assertEquals(1, game.skipPhase)
    }

    @Test
    fun afterARaceThatLostTheUsersRopeAnotherRopeAloneStartsNoRaceOfTheUsers() {
        val game = stored("happy.l55@example.com")
        // the user's rope is switched off at 12 s; the other races on to the end of the 60 seconds
        raceLosing(game, own)
        val count = game.activePlayers.single { it.strMac == own }.skipCount
        // "Again" with the other rope alone: its doll is there, but the race waits for the user's rope
        ShadowChoreographer.setPaused(true) // the winner's halo turns without end: its frames come as the clock moves
        Accounts.tapCentre(game.optionButton)
        idle(3)
        assertEquals(1, game.skipPhase)
        assertEquals(listOf(other), game.activePlayers.map { it.strMac })
        assertFalse(game.optionButton.isEnabled)
        Accounts.tapCentre(game.optionButton)
        assertNull(shadowOf(game).nextStartedActivity)
        // the user's session is the race the user's rope raced, as before
        Accounts.waitFor { idle(1); onServer().isNotEmpty() }
        assertEquals(listOf(6 to count), onServer().map { it.mode to it.skip_count })
    }
}
