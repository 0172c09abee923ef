package com.galvilio.norleRix.ui.tab.main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.norlerix.sync.MeasureIntent
import app.norlerix.sync.MeasureViewState
import app.norlerix.sync.MeasureViewState.UiEvent
import app.norlerix.sync.SkipRepository
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.utils.CalcUtil
import com.github.dalnebex.mvi.base.view.fragment.BaseFragment
import com.uber.autodispose.autoDisposable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The home tab (ContainerFragment's tab 0): today's skip totals from the local records, and the
 * upload of the records not yet on the server each time the tab shows.
 */
class MeasureNewFragment : BaseFragment<MeasureIntent, MeasureViewState>() {

    lateinit var mViewModel: MeasureViewModel

    lateinit var repository: SkipRepository

    private val intentSubject = PublishSubject.create<MeasureIntent>()

    override fun e(): Int = R.layout.fragment_measure_new

    override fun intents(): Observable<MeasureIntent> = intentSubject.startWith(MeasureIntent.LoadSkipIntent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel.states().autoDisposable(b()).subscribe(RenderFunction(this))
        mViewModel.bindIntents(intents())
    }

    override fun onResume() {
        super.onResume()
        intentSubject.onNext(MeasureIntent.StartMeasureIntent)
        intentSubject.onNext(MeasureIntent.SyncSkipIntent)
    }

    override fun render(state: MeasureViewState) {
        when (val event = state.uiEvent) {
            is UiEvent.GetTodaySkipSuccess -> showToday(event.list.filterIsInstance<RoomSkip>())
            is UiEvent.QueryNotSysSuccess -> intentSubject.onNext(
                MeasureIntent.UploadListIntent(event.list.filterIsInstance<RoomSkip>().toMutableList(), true)
            )
            is UiEvent.UpLoadSkipListSuccess -> intentSubject.onNext(MeasureIntent.StartMeasureIntent)
            else -> {}
        }
    }

    private fun showToday(list: List<RoomSkip>) {
        val view = view ?: return
        view.findViewById<TextView>(R.id.tv_measure_today_count).text = list.sumOf { it.skip_count }.toString()
        view.findViewById<TextView>(R.id.tv_measure_today_minute).text = (list.sumOf { it.elapsed_time } / 60).toString()
        view.findViewById<TextView>(R.id.tv_measure_today_calorie).text =
            CalcUtil.roundPoint(list.sumOf { it.calories_burned }, 1).toString()
    }
}
