package com.galvilio.norleRix.ui.tab.main

import android.os.SystemClock
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.norlerix.sync.MeasureViewState.UiEvent
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.HUAWEIResp
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The home tab (MeasureNewFragment, injected through MeasureModule as the app wires it) on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MeasureSyncTest {
    @get:Rule val alone = StandAlone()

    private fun skip(id: String, time: Int, count: Int, notSynced: Boolean) = RoomSkip().apply {
        uid = SpHelper.getUid2(); suid = SpHelper.getMainId(); data_id = id; measured_time = time
        skip_count = count; elapsed_time = 120; calories_burned = 10.0; synchronize = if (notSynced) 1 else 0
    }

    /** The home tab as ContainerFragment holds it, injected by the app's component. */
    private fun open() = MeasureNewFragment().also {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    @Test
    fun todaysTotalsShowAndUnsyncedRecordsReachTheServer() {
        Accounts.register("measure@example.com", "P")
        // Today's two records lie after midnight whatever the hour the test runs at.
        val today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond().toInt()
        Accounts.db.skipDao().insert(skip("m1", today + 1, 100, true))
        Accounts.db.skipDao().insert(skip("m2", today + 2, 50, true))
        Accounts.db.skipDao().insert(skip("m0", today - 3 * 86400, 70, false))

        val fragment = open()
        Accounts.waitFor { Accounts.db.skipDao().queryNotSys(SpHelper.getUid2(), SpHelper.getMainId()).isEmpty() }

        val held = Accounts.services.loginService
            .syncFromServer(InputValidator.createJsonRequestBody(mapOf("sync_time" to 0).toJson())).blockingFirst()
            .data.skip_list!!.map { it.data_id }.sorted()
        assertEquals(listOf("m1", "m2"), held)
        val text = { id: Int -> fragment.requireView().findViewById<TextView>(id).text.toString() }
        Accounts.waitFor { text(R.id.tv_measure_today_count) == "150" }
        assertEquals(listOf("150", "4", "20.0"), listOf(R.id.tv_measure_today_count, R.id.tv_measure_today_minute, R.id.tv_measure_today_calorie).map(text))
    }

    @Test
    fun aRefusedUploadKeepsTheRecordsForTheNextSync() {
        Accounts.register("measure-stale@example.com", "P")
        Accounts.db.skipDao().insert(skip("r1", (System.currentTimeMillis() / 1000).toInt() - 60, 30, true))
        SpHelper.setToken("stale")
        val events = mutableListOf<UiEvent>()
        open().mViewModel.states().subscribe { it.uiEvent?.let(events::add) }
        Accounts.waitFor { events.any { it is UiEvent.UpLoadSkipListFail } }

        val refusal = events.filterIsInstance<UiEvent.UpLoadSkipListFail>().single().error as Errors.SimpleMessageError
        assertEquals(InputValidator.getServerErrorMessage("10000"), refusal.simpleMessage)
        assertEquals(listOf("r1"), Accounts.db.skipDao().queryNotSys(SpHelper.getUid2(), SpHelper.getMainId()).map { it.data_id })
    }

    /**
     * Syncs one unsynced session [id] of [seconds] from the main screen of an account connected to
     * Fitbit and to Huawei Health since [signedIn] (an hour's sign-in; simplified Chinese, as
     * Huawei Health needs) until Fitbit logged it: whether Huawei Health logged it too.
     */
    private fun syncFromTheMainScreen(id: String, seconds: Int, signedIn: Long): () -> Boolean {
        // BaseApplication's package is instrumented (robolectric.properties): it reads the sign-in's
        // expiry on the looper's clock, which starts in 1970, so that clock is put on the wall clock.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        Accounts.register("measure-$id@example.com", "P")
        SpHelper.putLanguage("zh_hans")
        SpHelper.putString("fitbit_api_url", BackendServer.get().baseUrl())
        val huawei = HUAWEIResp("at", "rt", 3600, signedIn, "open-1")
        // As the connect screens left them, and held by the server, as the main screen's first load applies what it holds.
        SpHelper.putBoolean("FitBitStatus", true)
        BaseApplication.instance.huaweiResp = huawei
        Accounts.saveSetting("FitbitSetting", "{\"enable\":1}")
        Accounts.saveSetting("HUAWEI_AUTH_SETTING", GsonUtil.beanToJson(huawei))
        Accounts.db.skipDao().insert(skip(id, (System.currentTimeMillis() / 1000).toInt() - 60, 90, true).apply { elapsed_time = seconds })

        Robolectric.buildActivity(MainActivity::class.java).setup()
        val fitbit = { BackendServer.get().thirdPartyActivities().any { it.contains("\"durationMillis\":\"${seconds * 1000}\"") } }
        repeat(3) { Accounts.waitFor(fitbit) } // the uploads take their time on a busy machine
        assertTrue(fitbit())
        return { BackendServer.get().thirdPartyActivities().any { it.contains("\"id\":\"$id\"") } }
    }

    /** A session the server took goes on to the connected Fitbit and to Huawei Health, under its data_id there. */
    @Test
    fun aSyncedSessionGoesOnToTheConnectedFitbitAndHuaweiHealth() {
        val huaweiHealth = syncFromTheMainScreen("hw1", 131, System.currentTimeMillis())
        Accounts.waitFor(huaweiHealth)
        assertTrue(huaweiHealth())
    }
}
