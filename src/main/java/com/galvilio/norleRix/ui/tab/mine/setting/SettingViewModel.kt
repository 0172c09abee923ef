/*
 * Turns the settings screen's intents into a stream of view states. Intents are forwarded into a
 * subject and filtered so that only the first load request survives. Each intent then becomes an
 * action, the processor holder turns actions into results, and a reducer folds the results into
 * states. One-shot events are emitted once and then cleared. The state stream is built and
 * connected during construction and replays its latest state to each new subscriber, so the view
 * may subscribe before or after calling processIntents.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import extensions.notOfType
import app.setting.SettingAction
import app.setting.SettingIntent
import app.setting.SettingProcessorHolder
import app.setting.SettingResult
import app.setting.SettingViewState
import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.galvilio.norleRix.utils.LogHelper
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class SettingViewModel(private val actionProcessorHolder: SettingProcessorHolder) :
    BaseViewModel<SettingIntent, SettingViewState>() {

    /**
     * This subject is the pipeline's only input, which lets the state stream exist before any view
     * has supplied intents.
     */
    private val intentSubject: PublishSubject<SettingIntent> = PublishSubject.create()

    private val states: Observable<SettingViewState>

    init {
        // This must run at construction because autoConnect(0) subscribes upstream at once, so
        // intents sent later are not missed.
        states = createStates()
    }

    override fun processIntents(intents: Observable<SettingIntent>) {
        // Completion or an error from the view's intents is forwarded into the subject, which ends
        // the state stream for good.
        intents.`as`<ObservableSubscribeProxy<SettingIntent>>(AutoDispose.autoDisposable(this))
            .subscribe(intentSubject)
    }

    override fun states(): Observable<SettingViewState> = states

    private fun intentFilter(): ObservableTransformer<SettingIntent, SettingIntent> =
        ObservableTransformer { intents -> shareIntents(intents) }

    /**
     * replay(1) gives late subscribers the current state, and distinctUntilChanged relies on the
     * state's equals to drop repeats. switchMap loses nothing here because processState emits
     * synchronously.
     */
    private fun createStates(): Observable<SettingViewState> {
        return intentSubject
            .compose(intentFilter())
            .map(this::actionFromIntent)
            // Send the Actions down the action processor
            .compose(actionProcessorHolder.actionsTransformer)
            // Reduce each result into a new state, starting from the initial one
            .scan(SettingViewState.initialState(), reducer)
            .switchMap { state: SettingViewState ->
                processState(
                    state
                )
            }
            .distinctUntilChanged()
            .replay(1)
            // Create the stream immediately
            .autoConnect(0)
    }

    /**
     * The when has no else branch, so a new intent type must be mapped here before this compiles.
     */
    private fun actionFromIntent(intent: SettingIntent): SettingAction {
        LogHelper.logInfo("actionFromIntent", intent.toString())
        return when (intent) {
            is SettingIntent.UserSettingIntent ->
                SettingAction.SaveSettingAction(intent.req)
            is SettingIntent.LogoutIntent -> {
                SettingAction.LogoutAction
            }
            is SettingIntent.LoadSettingIntent -> {
                SettingAction.LoadSettingAction
            }
        }
    }

    companion object {
        // One-shot errors and events are emitted once, then cleared again
        private fun processState(state: SettingViewState): ObservableSource<SettingViewState> {
            // For example, a save failure with error e yields a state carrying e and a failure
            // event. The same state follows with both fields null and isLoading still false.
            if (state.uiEvent != null || state.errors != null) {
                return Observable.just(
                    state,
                    state.copy(uiEvent = null, errors = null),
                )
            }
            return Observable.just(state)
        }

        /**
         * The scan accumulator keeps the state from before processState cleared it. Because of
         * that, each result branch sets uiEvent and errors explicitly instead of inheriting them.
         */
        private val reducer =
            BiFunction<SettingViewState, SettingResult, SettingViewState> { previousState, result -> reduce(previousState, result) }

        private fun reduce(
            previousState: SettingViewState,
            result: SettingResult,
        ): SettingViewState {
            // Loading results set isLoading and clear the event. Success and failure results clear
            // isLoading. A logout failure reports its error only through the event, while a save
            // failure also sets errors, so both paths are cleared by processState.
            when (result) {
                is SettingResult.LogoutResult -> {
                    when (result) {
                        is SettingResult.LogoutResult.LogoutLoadingResult -> {
                            return previousState.copy(isLoading = true, errors = null, uiEvent = null)
                        }
                        is SettingResult.LogoutResult.LogoutFailureResult -> {
                            return previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = SettingViewState.SettingUiEvent.LogoutFailureEvent(result.error)
                            )
                        }
                        is SettingResult.LogoutResult.LogoutSuccessResult -> {
                            return previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = SettingViewState.SettingUiEvent.LogoutSuccessEvent(result.resp)
                            )
                        }
                    }
                }
                is SettingResult.SaveResult -> {
                    when (result) {
                        is SettingResult.SaveResult.SaveLoadingResult -> {
                            return previousState.copy(
                                isLoading = true,
                                errors = null,
                                uiEvent = null
                            )
                        }
                        is SettingResult.SaveResult.SaveFailureResult -> {
                            return previousState.copy(
                                isLoading = false,
                                errors = result.error,
                                uiEvent = SettingViewState.SettingUiEvent.UserSettingFailureEvent(result.error)
                            )
                        }
                        is SettingResult.SaveResult.SaveSuccessResult -> {
                            return previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = SettingViewState.SettingUiEvent.UserSettingSuccessEvent(result.resp)
                            )
                        }
                    }
                }
                is SettingResult.IdleResult -> {
                    // The cleared copy equals the last emission and is dropped by
                    // distinctUntilChanged, so Idle produces no emission.
                    return previousState.copy(uiEvent = null, errors = null)
                }
            }
        }

        // Only the first load intent passes; every other intent passes unchanged
        private fun shareIntents(intents: Observable<SettingIntent>): Observable<SettingIntent> {
            // publish shares a single upstream subscription between the two branches. For example,
            // the sequence Load, Save, Load, Logout yields Load, Save, Logout, so reloads after
            // the first are dropped for this view model's lifetime.
            return intents.publish { shared ->
                Observable.merge(
                    shared.ofType(SettingIntent.LoadSettingIntent::class.java).take(1),
                    shared.notOfType(SettingIntent.LoadSettingIntent::class.java)
                )
            }
        }
    }

}
