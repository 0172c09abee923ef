/*
 * Turns screen intents into view states in the MVI style. Intents arrive through bindIntents into
 * a subject. Only the first InitialIntent is kept. Each intent becomes an action, the processor
 * holder turns actions into results, and the reducer folds the results into the view state. A
 * state that carries a uiEvent is followed at once by a copy without it. The latest state is
 * replayed to each new subscriber.
 */
package com.galvilio.norleRix.ui.group.transfer

import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import app.di.factory.GroupTransferAction
import app.di.factory.GroupTransferIntent
import app.di.factory.GroupTransferProcessorHolder
import app.di.factory.GroupTransferResult
import app.di.factory.GroupTransferViewState
import rx.ObservableUtils

class GroupTransferViewModel(private val actionProcessorHolder: GroupTransferProcessorHolder) :
    BaseViewModel<GroupTransferIntent, GroupTransferViewState>() {

    /**
     * The state pipeline listens to this subject from construction, so intents bound later still
     * reach it.
     */
    private val intentSubject: PublishSubject<GroupTransferIntent> = PublishSubject.create()

    // 初始意图只取第一个
    private fun createTransformer() = ObservableTransformer<GroupTransferIntent, GroupTransferIntent> {
            observable ->
        observable.publish({ shared ->
            Observable.merge<GroupTransferIntent>(
                shared.ofType(GroupTransferIntent.InitialIntent::class.java).take(1),
                ObservableUtils.notOfType(shared, GroupTransferIntent.InitialIntent::class.java)
            )
        })
    }

    /**
     * Kotlin initializes properties in declaration order, so intentSubject must be declared above
     * this line to be non-null when createStateStream runs.
     */
    override val state: Observable<GroupTransferViewState> = createStateStream()

    /**
     * scan emits GroupTransferViewState.initial() before any result arrives. distinctUntilChanged
     * drops a state equal to the one before it. autoConnect(0) connects at once without waiting
     * for a subscriber, and replay(1) gives late subscribers the latest state.
     */
    private fun createStateStream(): Observable<GroupTransferViewState> =
        intentSubject.compose(createTransformer())
            .map(this::actionFromIntent)
            .compose(actionProcessorHolder.actionProcessor)
            .scan(GroupTransferViewState.initial(), reducer)
            .switchMap { emitStateTransition(it) }
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)

    /**
     * Each intent maps to the matching action and keeps its groupId or memberId.
     */
    private fun actionFromIntent(intent: GroupTransferIntent): GroupTransferAction =
        when (intent) {
            is GroupTransferIntent.InitialIntent -> GroupTransferAction.InitialAction(intent.groupId)
            is GroupTransferIntent.TransferIntent -> GroupTransferAction.TransferAction(intent.memberId)
        }

    /**
     * The subscription is disposed with this view model's scope. Because the subject is the
     * subscriber, a completing or failing intent stream also ends the subject and with it the
     * state stream.
     */
    override fun bindIntents(intents: Observable<GroupTransferIntent>) {
        intents.`as`(AutoDispose.autoDisposable(this)).subscribe(intentSubject)
    }

    companion object {
        /**
         * Every result clears isLoading. A success clears errors and sets the matching uiEvent; a
         * failure stores the error and clears uiEvent.
         */
        private val reducer =
            BiFunction<GroupTransferViewState, GroupTransferResult, GroupTransferViewState> { previousState: GroupTransferViewState, result: GroupTransferResult ->
                when (result) {
                    is GroupTransferResult.InitialResult -> when (result) {
                        is GroupTransferResult.InitialResult.InitialSuccess -> previousState.copy(
                            isLoading = false,
                            errors = null,
                            uiEvent = GroupTransferViewState.UiEvent.InitialSuccessEvent(result.items)
                        )
                        is GroupTransferResult.InitialResult.InitialFailure -> previousState.copy(
                            isLoading = false,
                            errors = result.error,
                            uiEvent = null
                        )
                    }
                    is GroupTransferResult.TransferResult -> when (result) {
                        is GroupTransferResult.TransferResult.TransferSuccess -> previousState.copy(
                            isLoading = false,
                            errors = null,
                            uiEvent = GroupTransferViewState.UiEvent.TransferSuccessEvent(result.response)
                        )
                        is GroupTransferResult.TransferResult.TransferFailure -> previousState.copy(
                            isLoading = false,
                            errors = result.error,
                            uiEvent = null
                        )
                    }
                }
            }

        /**
         * A TransferSuccessEvent state is emitted, then the same state with uiEvent null. Render
         * sees the event once, and replay hands new subscribers only the event-free copy.
         */
        private fun emitStateTransition(state: GroupTransferViewState): ObservableSource<GroupTransferViewState> =
            if (state.uiEvent == null) Observable.just(state)
            else Observable.just(state, state.copy(uiEvent = null))
    }
}
