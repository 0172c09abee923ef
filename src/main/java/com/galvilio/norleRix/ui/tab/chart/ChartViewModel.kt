/*
 * Turns chart screen intents into a stream of view states in MVI style. Intents bound from the
 * view are pushed into intentSubject and filtered so that only the first empty intent starts a
 * load. They are then mapped to actions, run through the skip chart processor, and folded by
 * reduce into one state, starting from ChartViewState.initialState(). A state that carries a
 * one-shot event is emitted twice, the second copy with the event cleared, and the latest state is
 * kept for any later subscriber.
 */
package com.galvilio.norleRix.ui.tab.chart

import app.chart.ChartAction
import app.chart.ChartResult
import app.chart.SkipChartIntent
import app.chart.SkipChartProcessor
import extensions.notOfType
import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

class ChartViewModel(
    val actionProcessorHolder: SkipChartProcessor
) : BaseViewModel<SkipChartIntent, ChartViewState>() {
    /**
     * This is a hot entry point with no buffer. The state stream subscribes to it during
     * construction, so intents bound after that reach the pipeline.
     */
    val intentSubject: PublishSubject<SkipChartIntent> = PublishSubject.create()

    val states: Observable<ChartViewState>

    /**
     * This must run after intentSubject is initialised. That holds because Kotlin runs property
     * initialisers and init blocks in declaration order.
     */
    init {
        this.states = createStateStream()
    }

    companion object {
        // Lets only the first EmptyIntent through, all other intents pass unchanged
        private fun shareIntents(intents: Observable<SkipChartIntent>): Observable<SkipChartIntent> {
            // publish makes both branches read one shared subscription, so each intent reaches
            // exactly one branch and the upstream is subscribed only once. A second EmptyIntent,
            // for example after the view rebinds, therefore triggers no second load.
            return intents.publish { shared ->
                Observable.merge(
                    shared.ofType(SkipChartIntent.EmptyIntent::class.java).take(1),
                    shared.notOfType(SkipChartIntent.EmptyIntent::class.java)
                )
            }
        }

        // Emits the state, then again with its one-shot event cleared
        fun emitStateWithLoading(state: ChartViewState): ObservableSource<ChartViewState> {
            // A ListSuccess state goes out as two states: first with InitialSuccessEvent, then the
            // same fields with uiEvent null. A failure state has no event and goes out once.
            return if (state.uiEvent == null) {
                Observable.just(state)
            } else {
                // The cleared copy comes last, so it is the state that replay keeps. A view that
                // resubscribes therefore does not receive the event again.
                Observable.just(state, state.copy(uiEvent = null))
            }
        }


        fun reduce(
            previousState: ChartViewState,
            result: ChartResult
        ): ChartViewState {
            // List success and load success both produce InitialSuccessEvent with their items.
            // Every failure stores the error and clears the event. Delete success carries its
            // response in SkipDeletedEvent, and ActionEmpty is the only result that sets isLoading
            // to true.
            return when (result) {

                is ChartResult.ListResult -> when (result) {
                    is ChartResult.ListResult.ListSuccess -> previousState.copy(
                        isLoading = false,
                        error = null,
                        uiEvent = ChartViewState.UiEvent.InitialSuccessEvent(result.items)
                    )

                    is ChartResult.ListResult.ListFailure -> previousState.copy(
                        isLoading = false,
                        error = result.error,
                        uiEvent = null
                    )
                }

                is ChartResult.LoadResult -> when (result) {
                    is ChartResult.LoadResult.LoadSuccess -> previousState.copy(
                        isLoading = false,
                        error = null,
                        uiEvent = ChartViewState.UiEvent.InitialSuccessEvent(result.items)
                    )

                    is ChartResult.LoadResult.LoadFailure -> previousState.copy(
                        isLoading = false,
                        error = result.error,
                        uiEvent = null
                    )
                }

                is ChartResult.ActionResult -> when (result) {
                    is ChartResult.ActionResult.ActionSuccess -> previousState.copy(
                        isLoading = false,
                        error = null,
                        uiEvent = ChartViewState.UiEvent.SkipDeletedEvent(result.response)
                    )

                    is ChartResult.ActionResult.ActionFailure -> previousState.copy(
                        isLoading = false,
                        error = result.error,
                        uiEvent = null
                    )
                    is ChartResult.ActionResult.ActionEmpty -> previousState.copy(
                        isLoading = true,
                        error = null,
                        uiEvent = null
                    )
                }
            }
        }
        /**
         * Adapts reduce to the BiFunction shape that scan takes.
         */
        val reducer = BiFunction<ChartViewState, ChartResult, ChartViewState> { state, result ->
            reduce(state, result)
        }
    }

    /**
     * scan emits the initial state on its own before any result arrives. distinctUntilChanged
     * drops a state equal to the previous one. replay(1).autoConnect(0) subscribes upstream at
     * once, so the pipeline runs from construction and a new subscriber gets the latest state
     * immediately.
     */
    private fun createStateStream(): Observable<ChartViewState> =
        intentSubject
            .compose(actionsTransformer())
            .map(::actionFromIntent)
            .compose(actionProcessorHolder.processor)
            .scan(ChartViewState.initialState(), reducer)
            .switchMap(stateMapper())
            .distinctUntilChanged()
            .replay(1).autoConnect(0)

    private fun actionsTransformer() =
        ObservableTransformer<SkipChartIntent, SkipChartIntent> { shareIntents(it) }

    private fun stateMapper() =
        Function<ChartViewState, ObservableSource<ChartViewState>> { emitStateWithLoading(it) }

    /**
     * EmptyIntent starts the initial load. A delete intent passes its list unchanged into the
     * delete action.
     */
    fun actionFromIntent(intent: SkipChartIntent): ChartAction =
        when (intent) {
            is SkipChartIntent.EmptyIntent -> ChartAction.InitialLoadAction
            is SkipChartIntent.SkipDataDelIntent-> ChartAction.SkipDelAction(intent.list)
        }

    override fun bindIntents(intents: Observable<SkipChartIntent>) {
        // AutoDispose ties this forwarding subscription to the scope this view model provides, so
        // it is disposed when that scope ends.
        intents.`as`(AutoDispose.autoDisposable<SkipChartIntent>(this)).subscribe(intentSubject)
    }

}
