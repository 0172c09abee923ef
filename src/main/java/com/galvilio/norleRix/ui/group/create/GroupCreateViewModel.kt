/*
 * Bridges the bound intents to the view state: bindIntents feeds one subject, and t() exposes the
 * single replayed state stream built from it, which runs from the moment the view model is
 * constructed.
 */
package com.galvilio.norleRix.ui.group.create

import com.galvilio.norleRix.entity.CommonResp
import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import group.create.GroupCreateAction
import group.create.GroupCreateProcessorHolder
import group.create.GroupCreateResult
import group.create.GroupCreateViewState
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Creating a group: the typed group becomes a SubmitAction, GroupCreateProcessorHolder sends it,
 * and the results fold into the view state (loading while in flight, the error, or Created). An
 * event or error is emitted once and then cleared.
 */
class GroupCreateViewModel(
    private val processorHolder: GroupCreateProcessorHolder
) : BaseViewModel<GroupCreateIntent, GroupCreateViewState>() {

    /** The server has created the group. */
    data class Created(val resp: CommonResp) : GroupCreateViewState.UiEvent()

    private val intentSubject = PublishSubject.create<GroupCreateIntent>()

    /**
     * publish splits the intents so that only the first InitialIntent passes; a second one, as
     * from a screen that binds again, is dropped, while every create intent passes.
     */
    private val states: Observable<GroupCreateViewState> = intentSubject
        .publish { Observable.merge(it.ofType(GroupCreateIntent.InitialIntent::class.java).take(1),
            it.filter { i -> i !is GroupCreateIntent.InitialIntent }) }
        .map(::actionFromIntent)
        .compose(processorHolder.combinedProcessor)
        .scan(GroupCreateViewState.createInitial(), ::reduce)
        .switchMap {
            // A state carrying an event or error goes out twice, first as is and then with both
            // cleared, so a view that subscribes later replays the cleared copy and neither
            // finishes nor toasts again.
            if (it.uiEvent != null || it.errors != null) Observable.just(it, it.copy(uiEvent = null, errors = null))
            else Observable.just(it)
        }
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)

    private fun actionFromIntent(intent: GroupCreateIntent): GroupCreateAction = when (intent) {
        is GroupCreateIntent.InitialIntent -> GroupCreateAction.InitAction
        is GroupCreateIntent.CreateIntent -> GroupCreateAction.SubmitAction.CreateAction(intent.group)
    }

    /**
     * LoadingResult leaves the state unchanged; IdleResult marks the request as in flight and
     * drops any old event or error; Success and Failure end loading with Created or with the
     * error.
     */
    private fun reduce(previous: GroupCreateViewState, result: GroupCreateResult): GroupCreateViewState = when (result) {
        is GroupCreateResult.LoadingResult -> previous
        is GroupCreateResult.ContentResult.IdleResult -> previous.copy(isLoading = true, errors = null, uiEvent = null)
        is GroupCreateResult.ContentResult.Success -> previous.copy(isLoading = false, errors = null, uiEvent = Created(result.resp))
        is GroupCreateResult.ContentResult.Failure -> previous.copy(isLoading = false, errors = result.error, uiEvent = null)
    }

    override fun bindIntents(intents: Observable<GroupCreateIntent>) {
        intents.`as`(AutoDispose.autoDisposable<GroupCreateIntent>(this)).subscribe(intentSubject)
    }

    override fun t(): Observable<GroupCreateViewState> = states
}
