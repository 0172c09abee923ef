/*
 * bindIntents feeds one subject, and t() exposes the single replayed state stream built from it,
 * which runs from construction so the latest state is there for any later subscriber.
 */
package com.galvilio.norleRix.ui.group.setting

import com.galvilio.norleRix.ui.group.setting.GroupSettingResult.DisbandResult
import com.galvilio.norleRix.ui.group.setting.GroupSettingViewState.GroupSettingUiEvent
import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A group's settings: the disband intent's password becomes a DisbandAction,
 * GroupSettingActionProcessorHolder sends it, and the results fold into the view state (loading
 * while in flight, the error, or DisbandSuccess). An event or error is emitted once and then cleared.
 */
class GroupSettingViewModel(
    private val processorHolder: GroupSettingActionProcessorHolder
) : BaseViewModel<GroupSettingIntent, GroupSettingViewState>() {

    private val intentSubject = PublishSubject.create<GroupSettingIntent>()

    /**
     * Only the first InitialIntent is let through, so binding the screen again does not repeat the
     * initial action; every disband intent passes.
     */
    private val states: Observable<GroupSettingViewState> = intentSubject
        .publish { Observable.merge(it.ofType(GroupSettingIntent.InitialIntent::class.java).take(1),
            it.filter { i -> i !is GroupSettingIntent.InitialIntent }) }
        .map(::actionFromIntent)
        .compose(processorHolder.actionProcessor)
        .scan(GroupSettingViewState.idle(), ::reduce)
        .switchMap {
            // A state with an event or error is followed at once by the same state with both
            // cleared, so a resubscribed view replays the cleared one and neither toasts nor
            // finishes again; distinctUntilChanged then drops unchanged repeats.
            if (it.uiEvent != null || it.errors != null) Observable.just(it, it.copy(uiEvent = null, errors = null))
            else Observable.just(it)
        }
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)

    private fun actionFromIntent(intent: GroupSettingIntent): GroupSettingAction = when (intent) {
        is GroupSettingIntent.InitialIntent -> GroupSettingAction.InitialAction
        is GroupSettingIntent.DisBandIntent -> GroupSettingAction.DisbandAction(intent.passWord)
    }

    /**
     * InitialResult keeps the state; InFlight shows loading and drops old events, while Success
     * and Failure end loading with DisbandSuccess or the error.
     */
    private fun reduce(previous: GroupSettingViewState, result: GroupSettingResult): GroupSettingViewState = when (result) {
        is GroupSettingResult.InitialResult -> previous
        is DisbandResult.InFlight -> previous.copy(isLoading = true, errors = null, uiEvent = null)
        is DisbandResult.Success -> previous.copy(isLoading = false, errors = null, uiEvent = GroupSettingUiEvent.DisbandSuccess(result.resp))
        is DisbandResult.Failure -> previous.copy(isLoading = false, errors = result.error, uiEvent = null)
    }

    override fun bindIntents(intents: Observable<GroupSettingIntent>) {
        intents.`as`(AutoDispose.autoDisposable<GroupSettingIntent>(this)).subscribe(intentSubject)
    }

    override fun t(): Observable<GroupSettingViewState> = states
}
