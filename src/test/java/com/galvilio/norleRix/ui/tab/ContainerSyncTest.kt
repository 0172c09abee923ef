/*
 * Drives the main screen's view model with ContainerIntent values and checks what each background
 * flow leaves on the backend, in SpHelper and in the local database. Each test calls open, which
 * registers a fresh account and joins the view model to a repository built over the shared
 * Accounts services and database. Intents go through a PublishSubject and every emitted state is
 * collected, so send can wait for a state whose action has the expected type. Flows that emit no
 * awaited action are checked by polling their stored result instead.
 */
package com.galvilio.norleRix.ui.tab

import app.api.SchedulerProvider
import app.repository.AccountRepository2
import app.repository.LocalDataSource3
import com.galvilio.norleRix.entity.SoundFileResp
import com.galvilio.norleRix.entity.WatchAuthorizeOneResp
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import container.ContainerIntent
import container.ContainerViewState
import container.ContainerViewState.Action
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The main screen's background flows, each intent through ContainerViewModel and AccountRepository2 as ContainerModule joins them. */
@RunWith(RobolectricTestRunner::class)
class ContainerSyncTest {
    /**
     * Every emitted state in order; it is never cleared, so earlier matches stay in it.
     */
    private val states = mutableListOf<ContainerViewState>()
    /**
     * A PublishSubject keeps nothing for later subscribers, so intents are pushed only after open
     * has handed it to the view model.
     */
    private val intents = PublishSubject.create<ContainerIntent>()

    /**
     * Must run first in each test: it registers the account that SpHelper's uid and main id then
     * name.
     */
    private fun open(email: String) {
        Accounts.register(email, "P")
        val schedulers = SchedulerProvider()
        val repository = ContainerDataSourceRepository(ContainerRemoteDataSource(Accounts.services, schedulers, Accounts.db), LocalDataSource3(Accounts.db, schedulers))
        // Each emitted state is appended to states, which send polls.
        ContainerViewModel(AccountRepository2(schedulers, repository)).apply { t().subscribe { states.add(it) }; r(intents) }
    }

    /**
     * The reified type lets the is-check run at runtime. waitFor returns as soon as any collected
     * state holds an A, so a second send of an action type already seen is met at once by the
     * older state; the newest match is returned.
     */
    private inline fun <reified A : Action> send(intent: ContainerIntent): A {
        intents.onNext(intent)
        Accounts.waitFor { states.any { it.action is A } }
        return states.last { it.action is A }.action as A
    }

    @Test
    fun scannedRopeIsBoundAndTheTimerSyncsBindsRecordsAndSettings() {
        open("container-sync@example.com")
        val rope = RoomDevice().apply { mac = "C8:00:00:00:02:01"; name = "Rope"; device_type = 10 }
        // The DevBindSuccess data carries the mac of the rope that was bound.
        assertEquals("C8:00:00:00:02:01", send<Action.DevBindSuccess>(ContainerIntent.DevBindIntent(rope)).data.getMac())
        // A successful bind also adds the mac to SpHelper's mac list.
        assertTrue(SpHelper.getMacList().contains("C8:00:00:00:02:01"))

        // Local binds are cleared so that only the sync can bring the rope back into the table.
        Accounts.db.bindDao().deleteAlBind()
        // No action is awaited here; the bind table is polled instead.
        intents.onNext(ContainerIntent.SysBindDeviceIntent)
        Accounts.waitFor { Accounts.db.bindDao().loadAccountBindDevices2(SpHelper.getUid()).isNotEmpty() }
        assertEquals("C8:00:00:00:02:01", Accounts.db.bindDao().loadAccountBindDevices2(SpHelper.getUid()).single().mac)

        // Uploaded straight to the backend and never stored locally, so a local row for "cs-1" can
        // only come from the server sync; measured_time is in seconds.
        val record = mapOf("data_id" to "cs-1", "suid" to SpHelper.getMainId(), "skip_count" to 40, "elapsed_time" to 60,
            "measured_time" to (System.currentTimeMillis() / 1000).toInt())
        Accounts.services.userService.uploadSkipData(InputValidator.createJsonRequestBody(mapOf("datas" to listOf(record)).toJson())).blockingFirst()
        send<Action.SkipDataUpdated>(ContainerIntent.SysServerSkipDataIntent)
        // The synced row keeps the uploaded skip_count of 40.
        assertEquals(40, Accounts.db.skipDao().queryByDataId("cs-1")!!.skip_count)

        val setting = RoomSetting().apply { uid = SpHelper.getUid(); suid = SpHelper.getMainId(); name = "sp_unit"; content = "1" }
        intents.onNext(ContainerIntent.SettingIntent(setting))
        // Each call asks the backend again, so waitFor polls the server rather than a cached
        // answer.
        val held = { Accounts.services.userService.getUserSetting(InputValidator.createJsonRequestBody("")).blockingFirst().data.app_set.orEmpty() }
        Accounts.waitFor { held().any { it.name == "sp_unit" } }
        assertEquals("1", held().single { it.name == "sp_unit" }.content)
        // The setting is written to the local settings table as well as to the backend.
        assertEquals("1", Accounts.db.settingDao().querySetting(SpHelper.getUid(), "sp_unit")!!.content)
    }

    @Test
    fun aRopeThatASyncListedBeforeItsBindAnsweredIsListedOnce() {
        open("container-listed@example.com")
        val rope = RoomDevice().apply { mac = "C8:00:00:00:02:02"; name = "Rope"; device_type = 10 }
        // a bound-device sync that answered between the bind and its reply has listed the rope already
        SpHelper.putMacListAndMapByBind(mutableListOf(RoomBind().apply { mac = rope.mac; device_id = "synced"; type = 10 }))
        send<Action.DevBindSuccess>(ContainerIntent.DevBindIntent(rope))
        // After the bind the list still holds the mac once, not twice.
        assertEquals(listOf(rope.mac), SpHelper.getMacList())
    }

    @Test
    fun aScannedWatchLoginIsCheckedAndARefusedOneIsAnError() {
        open("container-watch@example.com")
        val checked = send<Action.WatchAuthorizeResult>(ContainerIntent.CheckWatchAuthorizeIntent(WatchAuthorizeOneResp("watch-1", "secret-1"))).data
        // A checked login reports scan_state 1 and echoes the client and secret ids it was given.
        assertEquals(listOf(1, "watch-1", "secret-1"), listOf(checked.scan_state, checked.client_check, checked.secret_check))

        // Empty ids end in the error action, and the newest state carries an error.
        send<Action.WatchAuthorizeError>(ContainerIntent.CheckWatchAuthorizeIntent(WatchAuthorizeOneResp("", "")))
        assertNotNull(states.last().error)
    }

    @Test
    fun aSoundZipIsUnpackedIntoItsFolder() {
        open("container-sound@example.com")
        val dir = File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, "sound").apply { mkdirs() }
        val zip = File(dir, "voice.zip")
        // A zip with a single two-byte entry, go.mp3.
        ZipOutputStream(zip.outputStream()).use { it.putNextEntry(ZipEntry("go.mp3")); it.write(byteArrayOf(1, 2)); it.closeEntry() }
        val out = File(dir, "out").path

        // The out folder is not created beforehand; handling the file unpacks into it and reports
        // code 0.
        assertEquals(0, send<Action.SoundFileResult>(ContainerIntent.HandleSoundFileIntent(SoundFileResp(0, listOf(zip.path), out))).data.code)
        assertTrue(File(out, "go.mp3").exists())
    }
}
