package com.galvilio.norleRix.ui.tab.mine.account

import com.galvilio.norleRix.ui.Accounts
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.api.SchedulerProvider
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.utils.SpHelper
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Logging out from the account screen's view model, wired as AccountMgrModule wires it: the server is told, then the user's records go. */
@RunWith(RobolectricTestRunner::class)
class AccountLogoutTest {
    @Test
    fun logoutReachesTheServerAndClearsTheLocalRecords() {
        Accounts.register("ivy@example.com", "P")
        val services = Accounts.services
        val db = Accounts.db
        db.skipDao().insert(RoomSkip().apply { uid = SpHelper.getUid(); suid = SpHelper.getMsuid(); data_id = "d1"; skip_count = 10 })

        val sched = SchedulerProvider()
        val holder = AccountMgrActionProcessorHolder(AccountMgrDataSourceRepository(
            AccountMgrRemoteDataSource(services, sched), AccountMgrLocalDataSource(db, sched)), sched)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val vm = ViewModelProvider(activity, AccountMgrViewModelFactory(holder))[AccountMgrViewModel::class.java]
        val events = mutableListOf<Any>()
        vm.states.subscribe { s -> s.uiEvent?.let { events.add(it) } }
        val intents = PublishSubject.create<AccountMgrIntent>()
        vm.bindIntents(intents.startWith(AccountMgrIntent.InitialIntent))
        intents.onNext(AccountMgrIntent.LoginOutIntent)
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (events.isNotEmpty()) break
            Thread.sleep(50)
        }
        assertTrue(events.single() is AccountMgrViewState.AccountMgrUiEvent.LoginOutSuccess)
        assertEquals(0, db.skipDao().queryAllSkip(SpHelper.getUid(), SpHelper.getMsuid()).blockingFirst().size)
    }
}
