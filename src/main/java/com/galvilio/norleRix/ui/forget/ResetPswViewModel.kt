/*
 * Turns reset-password intents from the view into a stream of view states. Intents are filtered so
 * only the first Init intent survives, then mapped to actions and run through the processor
 * holder's combined transformer. The results are folded by reduce, starting from the initial
 * state. Each state carrying a uiEvent or errors is emitted again with both cleared, so the event
 * reaches observers once. The stream is built in init and connected at once, and it keeps the
 * latest state for late subscribers: r feeds view intents in, and t hands the states out.
 */
package com.galvilio.norleRix.ui.forget

import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import app.inject2.PasswordResetProcessor
import app.inject2.ResetPswAction
import app.inject2.ResetPswIntent
import app.inject2.ResetPswResult
import app.inject2.ResetPswViewState
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject
import extensions.notOfType

class ResetPswViewModel(
    private val actionProcessorHolder: PasswordResetProcessor
) :
    BaseViewModel<ResetPswIntent, ResetPswViewState>() {

    /**
     * Must stay declared above the init block, since createStates reads it there. The pipeline
     * subscribes to it during construction, so intents pushed in are not dropped for lack of an
     * observer.
     */
    private val intentSubject: PublishSubject<ResetPswIntent> = PublishSubject.create()
    private val states: Observable<ResetPswViewState>

    companion object {
        // Adapter that lets scan call reduce with the accumulated state and each new result.
        val reducer: BiFunction<ResetPswViewState, ResetPswResult, ResetPswViewState> =
            BiFunction { previousState: ResetPswViewState, result: ResetPswResult -> reduce(previousState, result) }

        // Lets only the first Init intent through; every other intent passes unchanged.
        private object IntentShareTransformer : (Observable<ResetPswIntent>) -> ObservableSource<ResetPswIntent> {
            override fun invoke(shared: Observable<ResetPswIntent>): ObservableSource<ResetPswIntent> = Observable
                .merge(
                    shared.ofType(ResetPswIntent.InitIntent::class.java).take(1),
                    shared.notOfType(ResetPswIntent.InitIntent::class.java)
                )
        }

        // publish gives both branches of IntentShareTransformer one shared subscription to the
        // upstream, instead of subscribing it once per branch.
        private fun composeIntents(intents: Observable<ResetPswIntent>): ObservableSource<ResetPswIntent> =
            intents.publish(IntentShareTransformer)

        // One-shot uiEvent/errors are emitted once, then cleared again.
        private fun emitState(state: ResetPswViewState): ObservableSource<ResetPswViewState> = when {
            state.uiEvent != null || state.errors != null -> {
                // Example: a Failure result yields a state with errors = e, which goes out as that
                // state and then as a copy with errors = null.
                Observable.just(
                    state,
                    state.copy(
                        uiEvent = null,
                        errors = null
                    )
                )
            }

            else -> Observable.just(state)
        }

        // Both loading results set isLoading and wipe stale errors and events. A success turns
        // loading off and sets the matching uiEvent with its response. A failure turns loading off
        // and stores the error. NoOp returns the previous accumulated state unchanged.
        fun reduce(previousState: ResetPswViewState, result: ResetPswResult): ResetPswViewState =
            when (result) {
                is ResetPswResult.NoOpResult -> previousState
                is ResetPswResult.VerCodeResult -> when (result) {
                    is ResetPswResult.VerCodeResult.VerCodeLoading -> previousState.copy(
                        isLoading = true, errors = null, uiEvent = null
                    )

                    is ResetPswResult.VerCodeResult.Success ->
                        previousState.copy(
                            isLoading = false,
                            uiEvent = ResetPswViewState.UiEvent.GetVerCodeSuccess(result.resp),
                            errors = null
                        )

                    is ResetPswResult.VerCodeResult.Failure -> previousState.copy(
                        isLoading = false, errors = result.error, uiEvent = null
                    )
                }

                is ResetPswResult.ResetResult -> when (result) {
                    is ResetPswResult.ResetResult.ResetLoading -> previousState.copy(
                        isLoading = true, errors = null, uiEvent = null
                    )

                    is ResetPswResult.ResetResult.Success -> previousState.copy(
                        isLoading = false, errors = null, uiEvent = ResetPswViewState.UiEvent.ResetSuccess(
                            result.resp
                        )
                    )

                    is ResetPswResult.ResetResult.Failure -> previousState.copy(
                        isLoading = false, errors = result.error, uiEvent = null
                    )
                }
            }

        private fun intentTransformer()
                : ObservableTransformer<ResetPswIntent, ResetPswIntent> = ObservableTransformer(
            ::composeIntents
        )

        private fun stateMapper()
                : Function<ResetPswViewState, ObservableSource<ResetPswViewState>> =
            Function(::emitState)
    }

    /**
     * The order of operators matters. scan emits the initial state first. switchMap splits off
     * one-shot fields, and distinctUntilChanged drops consecutive equal states. replay(1) with
     * autoConnect(0) connects immediately and replays the latest state to each new subscriber.
     */
    private fun createStates(): Observable<ResetPswViewState> = intentSubject
        .compose(intentTransformer())
        .map(::actionFromIntent)
        .compose(actionProcessorHolder.combinedTransformer)
        .scan(ResetPswViewState.initialState(), reducer)
        .switchMap(stateMapper())
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)

    /**
     * A one-to-one mapping in which ResetAction receives the form fields in the same order the
     * intent holds them.
     */
    fun actionFromIntent(intent: ResetPswIntent): ResetPswAction = when (intent) {
        is ResetPswIntent.InitIntent -> ResetPswAction.InitAction
        is ResetPswIntent.VerCodeClicksIntent -> ResetPswAction.VerCodeAction(intent.email)
        is ResetPswIntent.ResetClicksIntent -> ResetPswAction.ResetAction(
            intent.email,
            intent.verCode,
            intent.psd,
            intent.psdConfirm,
            intent.verToken
        )
    }

    /**
     * Forwards the view's intents into intentSubject, disposed with this view model through
     * AutoDispose. If the intents stream completes, the subject completes too, and later calls
     * deliver nothing.
     */
    override fun r(intents: Observable<ResetPswIntent>) {
        intents.`as`(AutoDispose.autoDisposable(this))
            .subscribe(intentSubject)
    }

    /**
     * Returns the same shared stream on every call, so each subscriber first gets the latest
     * replayed state.
     */
    override fun t(): Observable<ResetPswViewState> = states

    init {
        this.states = createStates()
    }
}
