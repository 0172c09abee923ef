/*
 * Checks the medal view model end to end against the local database and the backend. Two medals
 * are seeded, a repository and view model are built over a live activity, and every uiEvent from
 * the state stream is collected. An initial intent must load the medals and leave an empty
 * challenge-progress setting on the application. That same setting, filled in and sent back as a
 * setting intent, must then reach both the local setting table and the user's backend settings.
 */
package com.galvilio.norleRix.ui.tab.madal

import androidx.fragment.app.FragmentActivity
import app.api.SchedulerProvider
import app.di.medal.MedalProviders
import app.medal.ActionProcessor
import app.medal.MedalViewState
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The medal tab's medal list and challenge progress (MedalViewModel as the tab's pages get it). */
@RunWith(RobolectricTestRunner::class)
class MedalWallTest {
    @get:Rule val alone = StandAlone()

    @Test
    fun storedMedalsLoadAndTheChallengeProgressIsSavedAndSent() {
        Accounts.register("wall@medal.example", "P")
        Accounts.db.metalDao().insertList(listOf("m1", "m2").map { RoomMetal().apply { id = it; medal_id = it } })

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val repository = MedalProviders.repository(Accounts.services, SchedulerProvider(), Accounts.db)
        val vm = MedalProviders.viewModel(host, ActionProcessor(repository, SchedulerProvider()))
        val events = mutableListOf<MedalViewState.MedalUiEvent>()
        // Subscribed before bindIntents and before any intent is sent, so events from the first
        // intent are recorded; states without a uiEvent are skipped.
        vm.states.subscribe { s -> s.uiEvent?.let { events.add(it) } }
        val intents = PublishSubject.create<MedalIntent>()
        vm.bindIntents(intents)

        intents.onNext(MedalIntent.InitialIntent)
        Accounts.waitFor { events.isNotEmpty() }
        // single() fails the test if the initial intent produced no InitialSuccess, or more than
        // one.
        val loaded = events.filterIsInstance<MedalViewState.MedalUiEvent.InitialSuccess>().single()
        assertEquals(listOf("m1", "m2"), loaded.response.medals!!.map { it.id })
        // no progress stored yet: an empty one under the challenge setting's name
        val progress = BaseApplication.INSTANCE.roomSetting!!
        assertEquals("SJMedalChallengeDic", progress.name)

        progress.suid = SpHelper.getMsuid()
        // The content nests JSON as a string: its "result" field holds an escaped object mapping
        // m1 to "1".
        progress.content = "{\"result\":\"{\\\"m1\\\":\\\"1\\\"}\"}"
        intents.onNext(MedalIntent.SettingIntent(progress))
        Accounts.waitFor { events.any { it is MedalViewState.MedalUiEvent.SettingSuccess } }
        assertEquals(progress.content, Accounts.db.settingDao().querySetting(progress.uid, progress.name)!!.content)
        // Reads the settings back from the backend with an empty request body; single fails on a
        // missing or duplicated entry of that name.
        val sent = Accounts.services.userService.getUserSetting(InputValidator.createJsonRequestBody("")).blockingFirst().data.app_set!!
        assertEquals(progress.content, sent.single { it.name == "SJMedalChallengeDic" }.content)
    }
}
