/*
 * Runs two free sessions on a simulated rope and checks where each record ends up. First, Samsung
 * Health and Google Fit are switched on from their settings screens, Huawei Health is bound, and
 * its token time is pushed past expiry. The first session must then reach Samsung and Google, and
 * must also cause a refreshed Huawei sign-in to be saved on the backend. With both switches tapped
 * off again, the second session must reach only Huawei Health's activity list on the stub backend.
 */
package com.galvilio.norleRix.ui.tab.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.HUAWEIHealthActivity
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.google.GoogleFitActivity
import com.galvilio.norleRix.ui.mode.ReadyGoChallengeActivity
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.mode.Ropes.idle
import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity
import com.galvilio.norleRix.ui.samsung.SamsungActivity
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.samsung.android.sdk.healthdata.HealthDataResolver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

/** A14: free sessions on a simulated rope go on to the health apps connected from their settings screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HealthSyncTest {
    private val mac = "C8:00:00:00:0A:65"

    @get:Rule val alone = StandAlone()

    /**
     * Getters, so each use reads the health stores afresh; their sizes before and after a session
     * are compared.
     */
    private val samsung get() = HealthDataResolver(null, null).read("com.samsung.health.exercise")
    private val google get() = Fitness.getSessionsClient(RuntimeEnvironment.getApplication(), GoogleSignIn.getLastSignedInAccount(RuntimeEnvironment.getApplication())).read()

    /** A free session from the home tab of [main], stopped after some skips: its record as the server took it. */
    private fun session(main: Activity): RoomSkip {
        // A lambda, so each call re-queries the local skip table for the current user and main id.
        val records = { Accounts.db.skipDao().queryLastSkip(SpHelper.getUid2(), SpHelper.getMainId()) }
        val before = records().size
        val screen = Robolectric.buildActivity(SkipModeNewActivity::class.java, Ropes.pickOnHome(main, 0)).setup().get()
        // the count-down, then some skips, stopped
        val readyGo = shadowOf(screen).nextStartedActivityForResult.intent
        // The count-down screen is built from the intent that the skip screen started for result.
        Robolectric.buildActivity(ReadyGoChallengeActivity::class.java, readyGo).setup()
        idle(5)
        shadowOf(screen).receiveResult(readyGo, Activity.RESULT_OK, null)
        idle(8)
        // Stop, then the confirm dialog's positive button ends the session.
        Accounts.tapCentre(screen.findViewById(R.id.iv_skip_stop))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // The new record must appear and every row must read synchronize 0; the wait runs three
        // times over, so the state holds across repeated checks.
        repeat(3) { Accounts.waitFor { records().size > before && records().all { it.synchronize == 0 } } }
        alone.leave(screen)
        // Returns the first row the query gives.
        return records().first()
    }

    /** Taps the switch of the Samsung Health or Google Fit screen, as the settings list opens them (Google's sign-in answered OK). */
    private fun tapSwitch(screen: Activity) {
        Accounts.tapCentre(screen.findViewById(R.id.switch_btn))
        // Only if the switch started Google's sign-in is it answered, with RESULT_OK and an empty
        // intent; otherwise nothing is answered.
        shadowOf(screen).nextStartedActivityForResult?.takeIf { it.intent.action == "com.google.android.gms.auth.GOOGLE_SIGN_IN" }
            ?.let { shadowOf(screen).receiveResult(it.intent, Activity.RESULT_OK, Intent()) }
        alone.leave(screen)
    }

    @Test
    fun aSessionReachesSamsungHealthGoogleFitAndARefreshedHuaweiSignInUntilTheyAreSwitchedOff() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // isTokenExpired reads the looper's clock
        // Media played from a path starting with "/" lasts 300 ms; anything else lasts an hour,
        // 3_600_000 ms.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(if (it.toString().startsWith("/")) 300 else 3_600_000, 0) }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        Ropes.connect(mac, "health.sync@example.com", "P", "rope-65")
        SpHelper.setDeviceActive(RoomBind().apply { this.mac = this@HealthSyncTest.mac })
        SpHelper.putLanguage("zh_hans") // as Huawei Health needs
        Accounts.fetchConfig()
        // Samsung starts unbound, so the first tap on its switch binds it.
        SpHelper.setSamsungBind(false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tapSwitch(Accounts.opened(SamsungActivity::class.java) { SamsungActivity.start(it) })
        tapSwitch(Accounts.opened(GoogleFitActivity::class.java) { GoogleFitActivity.start(it) })
        val huawei = Accounts.opened(HUAWEIHealthActivity::class.java) { HUAWEIHealthActivity.start(it) }
        Accounts.tapCentre(huawei.findViewById(R.id.bt_third_bind))
        // Binding is complete once the stored Huawei response has an open_id.
        Accounts.waitFor { BaseApplication.instance.huaweiResp.open_id.isNotEmpty() }
        alone.leave(huawei)
        val signIn = BaseApplication.instance.huaweiResp
        // 3_601_000 ms is one hour and one second.
        signIn.access_token_time -= 3_601_000 // the sign-in's hour is over
        val (samsungBefore, googleBefore) = samsung.size to google.size

        // A session is in Huawei Health when any activity on the stub backend holds its data_id as
        // the "id" field.
        val huaweiHealth = { skip: RoomSkip -> BackendServer.get().thirdPartyActivities().any { it.contains("\"id\":\"${skip.data_id}\"") } }
        // True when the backend's HUAWEI_AUTH_SETTING equals the current Huawei response
        // serialised to JSON.
        val saved = { Accounts.services.userService.getUserSetting(InputValidator.createJsonRequestBody("")).blockingFirst().data.app_set!!
            .any { it.name == "HUAWEI_AUTH_SETTING" && it.content == GsonUtil.beanToJson(BaseApplication.instance.huaweiResp) } }

        // The session's upload asks for the refresh as it starts, and Huawei Health takes the session only
        // if the refresh answers first: the two race, so Huawei Health is checked on the next session.
        val first = session(main)
        // Needs both a new access token and its save on the backend.
        val refreshedSaved = { BaseApplication.instance.huaweiResp.access_token != signIn.access_token && saved() }
        repeat(3) { Accounts.waitFor { samsung.size > samsungBefore && google.size > googleBefore && refreshedSaved() } }
        val exercise = samsung.last()
        // Seconds become milliseconds: a measured_time of 100 gives a start_time of 100000, and an
        // elapsed_time of 8 gives a duration of 8000.
        assertEquals(listOf(first.skip_count.toLong(), first.measured_time * 1000L, first.elapsed_time * 1000L),
            listOf(exercise.getInt("count").toLong(), exercise.getLong("start_time"), exercise.getLong("duration")))
        // Google Fit gets the skips as a single step-count delta point.
        val steps = google.last().dataSets.single { it.dataType == DataType.TYPE_STEP_COUNT_DELTA }
        assertEquals(first.skip_count, steps.dataPoints.single().getValue(Field.FIELD_STEPS))
        val refreshed = BaseApplication.instance.huaweiResp
        assertNotEquals(signIn.access_token, refreshed.access_token)
        // The refresh keeps the same open_id.
        assertEquals(signIn.open_id, refreshed.open_id)
        assertTrue(saved())

        // Both switched off, the next session reaches neither, while Huawei Health takes it with the refreshed sign-in.
        tapSwitch(Accounts.opened(SamsungActivity::class.java) { SamsungActivity.start(it) })
        tapSwitch(Accounts.opened(GoogleFitActivity::class.java) { GoogleFitActivity.start(it) })
        val (samsungThen, googleThen) = samsung.size to google.size
        val second = session(main)
        repeat(3) { Accounts.waitFor { huaweiHealth(second) } }
        assertTrue(huaweiHealth(second))
        assertEquals(samsungThen to googleThen, samsung.size to google.size)
    }
}
