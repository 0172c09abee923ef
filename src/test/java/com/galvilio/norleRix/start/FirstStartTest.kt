package com.galvilio.norleRix.start

import android.Manifest
import android.content.Intent
import app.device.listener.SkipDeviceManager
import com.galvilio.norleRix.ui.mode.Ropes
import android.widget.TextView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.entity.UserSettingReqModel
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.SplashOneActivity
import com.galvilio.norleRix.ui.SplashTwoActivity
import com.galvilio.norleRix.ui.tab.chart.ChartNewFragment
import com.galvilio.norleRix.ui.tab.dynamic.DynamicAchievementFragment
import com.galvilio.norleRix.ui.tab.main.MeasureNewFragment
import com.galvilio.norleRix.ui.tab.mine.mine.MineNewFragment
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.os.Handler
import org.greenrobot.eventbus.EventBus
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.galvilio.norleRix.ui.scan.DeviceBindActivity

@RunWith(RobolectricTestRunner::class)
class FirstStartTest {
    @get:Rule val alone = StandAlone()

    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication

    /** Starts the launcher as Android would and returns the intent of the activity it opens. */
    private fun launcherOpensIntent(): Intent {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashOneActivity::class.java.name, launcher.component!!.className)
        val splash = Robolectric.buildActivity(SplashOneActivity::class.java, launcher).setup().get()
        assertTrue(splash.isFinishing)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun firstStartLandsOnTheLoginLandingWhichFetchesTheAppConfig() {
        Accounts.connect()
        val intent = launcherOpensIntent()
        assertEquals(SplashTwoActivity::class.java.name, intent.component!!.className)
        // The landing is injected through the app's DI map and shows its login choices.
        val landing = Robolectric.buildActivity(SplashTwoActivity::class.java, intent).setup().get()
        assertNotNull(landing.mViewModel)
        assertEquals(app.getString(R.string.splash_login), landing.findViewById<TextView>(R.id.tv_splash_login).text.toString())
        // The config the main screen reads (its language list) is saved before any sign-in.
        Accounts.waitFor { SpHelper.getLangMap().contains("English") }
        assertEquals("{\"en\":\"English\"}", SpHelper.getLangMap())
    }

    @Test
    fun aSavedSessionTheServerRefusesSignsOutToTheLauncherWithAMessage() {
        Accounts.register("stale@example.com", "Secret12")
        SpHelper.putToken("stale-token")
        // The refusal reaches the screen from the network thread through EventBus's main-thread poster. A
        // poster message that an earlier test's looper reset dropped leaves it waiting; one message wakes it.
        (EventBus::class.java.getDeclaredField("mainThreadPoster").apply { isAccessible = true }.get(EventBus.getDefault()) as Handler)
            .let { it.sendMessage(it.obtainMessage()) }
        val screen = Robolectric.buildActivity(MainActivity::class.java, launcherOpensIntent()).setup()
        Accounts.waitFor { SpHelper.getToken().isEmpty() }
        assertEquals("", SpHelper.getToken())
        assertEquals(app.getString(R.string.key_unable_connect_server), Accounts.lastToast())
        assertEquals(SplashOneActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        screen.pause().stop().destroy()
    }

    @Test
    fun aNewUsersMainScreenAsksToBindARopeThenForBluetooth() {
        Accounts.register("firstlogin@example.com", "Secret12")
        Accounts.fetchConfig()
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setState(BluetoothAdapter.STATE_OFF)
        val screen = Robolectric.buildActivity(MainActivity::class.java, launcherOpensIntent()).setup()
        val main = screen.get()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(app.getString(R.string.ic_title_please_bind_device), dialog.findViewById<TextView>(R.id.md_text_title).text.toString())
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // The connect permissions are asked; granted, the screen's permission flow asks to switch Bluetooth on and the bind screen opens.
        val asked = shadowOf(main).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        val opened = generateSequence { shadowOf(main).nextStartedActivity }.map { it.action ?: it.component!!.className }.toSet()
        assertEquals(setOf(BluetoothAdapter.ACTION_REQUEST_ENABLE, DeviceBindActivity::class.java.name),
            opened - "android.content.pm.action.REQUEST_PERMISSIONS")
        screen.pause().stop().destroy()
    }

    @Test
    fun savedLoginOpensTheMainScreenWithItsFourTabs() {
        Accounts.register("savedlogin@example.com", "Secret12")
        val intent = launcherOpensIntent()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val main = screen.get()
        val pager = main.findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter
        assertEquals(
            listOf(MeasureNewFragment::class.java, ChartNewFragment::class.java, DynamicAchievementFragment::class.java, MineNewFragment::class.java),
            (0 until pager.count).map { pager.getItem(it).javaClass })
        // Leaving the screen stops the main screen's 15-second sync, which would run on into later tests.
        screen.pause().stop().destroy()
    }

    /** A cold start with the connect permissions held: the device SDK starts and the bound rope nearby connects with no tap. */
    @Test
    fun aColdStartConnectsTheBoundRopeNearby() {
        val rope = "C8:00:00:00:32:01"
        SpHelper.putMacListAndMapByBind(Ropes.boundAccount("coldstart@example.com", rope to "Rope").toMutableList())
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        SkipDeviceManager.getInstance().sdkInited = false // a new process: the SDK has not started
        Robolectric.buildActivity(MainActivity::class.java, launcherOpensIntent()).setup()
        val connected = { SkipDeviceManager.getInstance().isDeviceConnected(rope) && SpHelper.getDeviceActiveMac() == rope }
        Accounts.waitFor { Ropes.idle(1); connected() }
        assertTrue(connected())
    }

    /** With no config fetched by a sign-in screen, the first load applies the settings saved at an earlier sign-in before the start uploads them. */
    @Test
    fun theFirstLoadAppliesTheSavedSettingsBeforeTheStartUploadsThem() {
        Accounts.register("firstload@example.com", "Secret12")
        val voice = """{"voiceType":2,"fullMarkRpm":150,"skipStartCountdown":5,"handleV145":1}"""
        for ((name, content) in listOf("is_join" to "0", "VOICE_BROADCAST_SETTING" to voice, "THEME_SKIN_SETTING" to "not json"))
            Accounts.services.userService.setUserSetting(InputValidator.createJsonRequestBody(UserSettingReqModel(SpHelper.getActiveId(), name, content).toJson())).blockingFirst()
        val screen = Robolectric.buildActivity(MainActivity::class.java, launcherOpensIntent()).setup()
        val held = { Accounts.services.userService.getUserSetting(InputValidator.createJsonRequestBody("")).blockingFirst().data.app_set!!.single { it.name == "VOICE_BROADCAST_SETTING" }.content }
        // the start's upload (709) is the whole voice setting as the app holds it
        Accounts.waitFor { held().contains("durationGapOpen") }
        assertEquals("0", SpHelper.getString("is_join"))
        assertEquals(listOf(2, 150, 5), BaseApplication.getInstance().getVoiceParams().run { listOf(voiceType, fullMarkRpm, skipStartCountdown) })
        assertTrue(held().contains("\"voiceType\":2"))
        assertTrue(SpHelper.getLangMap().contains("English"))
        screen.pause().stop().destroy()
    }
}
