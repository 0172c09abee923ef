/*
 * Turns feedback screen intents into a stream of view states for the UI. Intents pushed through
 * `r` enter `intentSubject`, are reduced to a single `Init` plus all other intents, mapped to
 * actions, and handed to the processor holder, which yields `RequestState` results. `reduce` folds
 * each result into the previous state, and `renderStates` re-emits any one-shot error or UI event
 * followed by a cleared copy. The final stream replays its latest state and connects as soon as
 * the ViewModel is built, so `t` can be read before or after `r` is called.
 */
package com.galvilio.norleRix.ui.feedback

import app.feedback2.FeedBackAction
import app.feedback2.FeedBackIntent
import app.feedback2.FeedbackProcessorHolder
import app.feedback2.FeedbackViewState
import app.feedback2.RequestState
import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject
import extensions.notOfType

class FeedBackViewModel(private val actionProcessorHolder: FeedbackProcessorHolder) :
    BaseViewModel<FeedBackIntent, FeedbackViewState>() {
    companion object {

        /**
         * Wraps `reduce` as the accumulator that `scan` needs.
         */
        private val stateReducer =
            BiFunction<FeedbackViewState, RequestState, FeedbackViewState>(::reduce)

        /**
         * Returns one state when nothing is one-shot. Otherwise it returns two states: the state
         * with its event or error, then the same state with both cleared, so a resubscribing view
         * does not see the event again.
         */
        private fun renderStates(state: FeedbackViewState): Observable<FeedbackViewState> =
            if (state.uiEvent == null && state.errors == null) {
                Observable.just(state)
            } else {
                /*
                 * errors 与 uiEvent emit 一次后，将其-恢复至默认值
                 */
                val newState = state.copy(
                    errors = null,
                    uiEvent = null,
                )
                // Both values are emitted at once, so the cleared copy arrives before `switchMap`
                // can switch to a later state.
                Observable.just(state, newState)
            }

        /**
         * Upload failures and successes go into `uiEvent` and leave `errors` null. Only a submit
         * failure sets `errors`. Upload `Idle` returns an equal copy, which `distinctUntilChanged`
         * then drops.
         */
        private fun reduce(previousState: FeedbackViewState, result: RequestState): FeedbackViewState {
            // Submit `Idle` is treated as a submit in progress: it sets `isLoading` and clears any
            // event or error.
            return when (result) {
                is RequestState.Idle -> previousState
                is RequestState.UploadLogState -> when (result) {
                    is RequestState.UploadLogState.Idle -> previousState.copy()
                    is RequestState.UploadLogState.Failure -> previousState.copy(
                        isLoading = false,
                        errors = null,
                        uiEvent = FeedbackViewState.UiEvent.UploadFileFail(result.error),
                    )

                    is RequestState.UploadLogState.Success -> previousState.copy(
                        isLoading = false,
                        errors = null,
                        uiEvent = FeedbackViewState.UiEvent.UploadFileSuccess(result.result),
                    )
                }

                is RequestState.UploadPhoto2State -> when (result) {
                    is RequestState.UploadPhoto2State.Idle -> previousState.copy()
                    is RequestState.UploadPhoto2State.Failure -> previousState.copy(
                        isLoading = false,
                        errors = null,
                        uiEvent = FeedbackViewState.UiEvent.UploadPhoto2Fail(result.error),
                    )

                    is RequestState.UploadPhoto2State.Success -> previousState.copy(
                        isLoading = false,
                        errors = null,
                        uiEvent = FeedbackViewState.UiEvent.UploadPhoto2Success(result.result),
                    )
                }

                is RequestState.SubmitState -> when (result) {
                    is RequestState.SubmitState.Idle -> previousState.copy(
                        isLoading = true,
                        errors = null,
                        uiEvent = null,
                    )

                    is RequestState.SubmitState.Failure -> previousState.copy(
                        isLoading = false,
                        errors = result.error,
                        uiEvent = null,
                    )

                    is RequestState.SubmitState.Success -> previousState.copy(
                        isLoading = false,
                        errors = null,
                        uiEvent = FeedbackViewState.UiEvent.SubmitSuccess(result.resp),
                    )
                }
            }
        }

    }

    /**
     * Bridges view intents into the state pipeline. It must be declared before `states`, because
     * `createStates` reads it during construction.
     */
    private val intentSubject = PublishSubject.create<FeedBackIntent>()

    // Only the first Init intent passes; all other intents pass through unchanged
    private val intentTransformer: ObservableTransformer<FeedBackIntent, FeedBackIntent>
        get() = ObservableTransformer { intents ->
            intents.publish { shared ->
                Observable.merge(
                    shared.ofType(FeedBackIntent.Init::class.java).take(1),
                    shared.notOfType(FeedBackIntent.Init::class.java)
                )
            }
        }

    /**
     * Like `intentTransformer`, this getter builds a new instance on each read and is read only
     * once, by `createStates`.
     */
    private val stateRenderFunction: Function<FeedbackViewState, Observable<FeedbackViewState>>
        get() = Function {
            renderStates(it)
        }

    private val states: Observable<FeedbackViewState> = createStates()

    /**
     * `scan` emits `FeedbackViewState.empty` first, so subscribers get an initial state before any
     * intent arrives.
     */
    private fun createStates(): Observable<FeedbackViewState> =
        intentSubject.compose(intentTransformer)
            .map(this::actionFromIntent)
            .compose(actionProcessorHolder.publishTransformer)
            .scan(FeedbackViewState.empty, stateReducer)
            .switchMap(stateRenderFunction)
            .distinctUntilChanged()
            // Cache the latest state and pass it to the UI
            .replay(1)
            // Create the stream on creation without waiting for anyone to subscribe
            // This allows the stream to stay alive even when the UI disconnects and
            // match the stream's lifecycle to the ViewModel's one.
            .autoConnect(0)

    /**
     * A `Submit` intent becomes a `Load` action. Each intent's `data` is passed to its action.
     */
    fun actionFromIntent(intent: FeedBackIntent): FeedBackAction {
        return when (intent) {
            is FeedBackIntent.Init -> FeedBackAction.Init
            is FeedBackIntent.Submit -> FeedBackAction.Load(intent.data)
            is FeedBackIntent.UploadLog -> FeedBackAction.UploadLog(intent.data)
            is FeedBackIntent.UploadPhoto -> FeedBackAction.UploadPhoto(intent.data)
        }
    }

    /**
     * Binds the view's intents to this ViewModel's lifetime through AutoDispose, with `this` as
     * the scope.
     */
    override fun r(intents: Observable<FeedBackIntent>) {
        intents.`as`(AutoDispose.autoDisposable(this))
            .subscribe(intentSubject)
    }

    /**
     * Returns the shared replayed stream, so every subscriber first receives the latest state.
     */
    override fun t(): Observable<FeedbackViewState> = states

}
