package app.chart

import com.galvilio.norleRix.ui.Accounts
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.api.SchedulerProvider
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.ui.tab.chart.ChartViewModel
import com.galvilio.norleRix.ui.tab.chart.ChartViewModelFactory
import com.galvilio.norleRix.ui.tab.chart.ChartViewState
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The history tab's records (ChartViewModel on SkipChartProcessor, as ChartNewModule builds it) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChartHistoryTest {
    private val intents = PublishSubject.create<SkipChartIntent>()
    private val states = mutableListOf<ChartViewState>()

    private fun send(intent: SkipChartIntent) {
        states.clear()
        intents.onNext(intent)
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (states.any { it.error != null || it.uiEvent != null && (intent is SkipChartIntent.EmptyIntent || it.uiEvent is ChartViewState.UiEvent.SkipDeletedEvent) }) return
            Thread.sleep(50)
        }
    }

    @Test
    fun recordsListAndADeleteGoesToTheBackendThenTheLocalRows() {
        Accounts.register("hana@example.com", "P")
        val services = Accounts.services
        val db = Accounts.db
        services.userService.uploadSkipData(InputValidator.createJsonRequestBody(mapOf("datas" to listOf(mapOf("data_id" to "d1", "skip_count" to 90))).toJson())).blockingFirst()
        fun skip(id: String) = RoomSkip().apply { uid = SpHelper.getUid(); suid = SpHelper.getMsuid(); data_id = id; skip_count = 90; measured_time = 1000 }
        db.skipDao().insert(skip("d1"))

        val sched = SchedulerProvider()
        val processor = SkipChartProcessor(SkipChartRepository(SkipRemoteRepository(services, sched), SkipLocalRepository(db, sched)), sched)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val vm = ViewModelProvider(activity, ChartViewModelFactory(processor))[ChartViewModel::class.java]
        vm.states.subscribe { states.add(it) }
        vm.bindIntents(intents)
        send(SkipChartIntent.EmptyIntent)
        assertEquals(listOf("d1"), states.firstNotNullOf { it.uiEvent as? ChartViewState.UiEvent.InitialSuccessEvent }.items.map { it.data_id })

        send(SkipChartIntent.SkipDataDelIntent(listOf(skip("d1"))))
        assertEquals(0, db.skipDao().queryAllSkip(SpHelper.getUid(), SpHelper.getMsuid()).blockingFirst().size)

        // a record the server does not hold: its refusal is shown
        db.skipDao().insert(skip("d2"))
        send(SkipChartIntent.SkipDataDelIntent(listOf(skip("d2"))))
        assertEquals(InputValidator.getServerErrorMessage("11015"), (states.firstNotNullOf { it.error } as Errors.SimpleMessageError).simpleMessage)
    }
}
