/*
 * Drives the medal screen with a one-way intent-to-state pipeline. Intents from the view enter
 * through bindIntents into a shared subject. Only the first InitialIntent is let through, and each
 * intent is mapped to an action. The ActionProcessor turns actions into ApiResult values, which
 * the reducer folds into a MedalViewState. Every state that carries a uiEvent is emitted twice,
 * once with the event and once with it cleared. The stream starts at construction and replays the
 * latest state to each new subscriber.
 */
package com.galvilio.norleRix.ui.tab.madal

import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject
import app.medal.ActionProcessor
import app.medal.ApiResult
import app.medal.MedalAction
import app.medal.MedalViewState
import rx.ObservableUtils

/**
 * The injected holder's actionProcessor transformer is the only place where actions become
 * ApiResult values; this class only maps intents in and reduces results out.
 */
class MedalViewModel(private val actionProcessorHolder: ActionProcessor) :
    BaseViewModel<MedalIntent, MedalViewState>() {

    /**
     * This subject bridges bindIntents and createStates, so intents from every bind call feed the
     * same state stream.
     */
    private val intentSubject: PublishSubject<MedalIntent> = PublishSubject.create()
    /**
     * This must stay below intentSubject. Kotlin runs property initializers in order, and
     * createStates reads intentSubject, which would still be null if this line came first.
     */
    val states: Observable<MedalViewState> = createStates()

    /**
     * take only the first ever InitialIntent and all intents of other types
     */
    private fun intentTransformer(): ObservableTransformer<MedalIntent, MedalIntent> {
        // publish shares a single upstream subscription between both branches, so each intent is
        // seen once by the filter that matches it instead of re-subscribing to the intents stream
        // twice.
        return ObservableTransformer { intents ->
            intents.publish { shared ->
                Observable.merge<MedalIntent>(
                    shared.ofType(MedalIntent.InitialIntent::class.java).take(1),
                    ObservableUtils.notOfType(shared, MedalIntent.InitialIntent::class.java)
                )
            }
        }
    }

    /**
     * Wraps emitState in an RxJava Function so switchMap can expand each reduced state into one or
     * two emissions.
     */
    private fun switchToStates(): Function<MedalViewState, ObservableSource<MedalViewState>> {
        return Function { emitState(it) }
    }

    /**
     * Operator order matters here. scan starts from MedalViewState.initialState() and applies the
     * reducer to each result. distinctUntilChanged then drops a state equal to the one just
     * emitted; for example, a CommonLoading after an already cleared, error-free state yields an
     * identical state and is skipped. replay(1).autoConnect(0) subscribes to the subject right
     * away and hands the newest state to late subscribers.
     */
    private fun createStates(): Observable<MedalViewState> =
        intentSubject
            .compose(intentTransformer())
            .map(::actionFromIntent)
            .compose(actionProcessorHolder.actionProcessor)
            .scan(MedalViewState.initialState(), reducer)
            .switchMap(switchToStates())
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)

    /**
     * The when is an expression with no else branch, so a new MedalIntent subtype will not compile
     * until it gets a branch here. InitialIntent maps to EmptyAction, and the other intents carry
     * their payload into the matching action.
     */
    fun actionFromIntent(intent: MedalIntent): MedalAction {
        return when (intent) {
            is MedalIntent.InitialIntent -> MedalAction.EmptyAction
            is MedalIntent.RankingIntent -> MedalAction.RankingAction(
                intent.time
            )
            is MedalIntent.UpdateMedalCountIntent -> MedalAction.UpdateMetalCountAction(intent.medalId)
            is MedalIntent.UploadMetalsIntent -> MedalAction.UploadMetalsAction(intent.list)
            is MedalIntent.CheckAllMetalIntent -> MedalAction.CheckAllMetalAction

            is MedalIntent.SettingIntent -> MedalAction.SettingAction(intent.setting)
        }
    }

    /**
     * AutoDispose ends the subscription with this view model's scope. A completion or error from
     * intents is also forwarded into intentSubject, which ends the states stream.
     */
    override fun bindIntents(intents: Observable<MedalIntent>) {
        intents.`as`(AutoDispose.autoDisposable<MedalIntent>(this)).subscribe(intentSubject)
    }

    override fun states(): Observable<MedalViewState> = states

    companion object {
        /**
         * Each result rebuilds the state with copy, so fields other than loading, error and
         * uiEvent carry over. Success results set a result-specific uiEvent, and failures store
         * the error and clear the event. Only ListLoading and SettingLoading set loading to true.
         */
        val reducer = BiFunction<MedalViewState, ApiResult, MedalViewState> { previousState, result ->
            when (result) {

                is ApiResult.AuthResult -> {

                    // AuthSuccess surfaces to the UI as the CheckAllMetalSuccess event, and
                    // LoginSuccess below surfaces as InitialSuccess.
                    when (result) {
                        is ApiResult.AuthResult.AuthSuccess -> previousState.copy(
                            loading = false,
                            error = null,
                            uiEvent = MedalViewState.MedalUiEvent.CheckAllMetalSuccess(result.response)
                        )
                        is ApiResult.AuthResult.AuthFailure -> previousState.copy(
                            loading = false,
                            error = result.error,
                            uiEvent = null
                        )
                    }
                }

                is ApiResult.LoginResult2 -> {

                    when (result) {
                        is ApiResult.LoginResult2.LoginSuccess -> previousState.copy(
                            loading = false,
                            error = null,
                            uiEvent = MedalViewState.MedalUiEvent.InitialSuccess(result.response)
                        )
                        is ApiResult.LoginResult2.LoginFailure -> previousState.copy(
                            loading = false,
                            error = result.error,
                            uiEvent = null
                        )
                    }
                }

                is ApiResult.ListResult -> {

                    // Example trace: ListLoading gives loading=true, and a following ListSuccess
                    // resets loading to false and attaches UploadSuccess with the items.
                    when (result) {
                        is ApiResult.ListResult.ListSuccess ->
                            previousState.copy(
                                loading = false,
                                error = null,
                                uiEvent = MedalViewState.MedalUiEvent.UploadSuccess(result.items)
                            )

                        is ApiResult.ListResult.ListFailure -> previousState.copy(
                            loading = false,
                            error = result.error,
                            uiEvent = null
                        )
                        is ApiResult.ListResult.ListLoading -> previousState.copy(
                            loading = true,
                            error = null,
                            uiEvent = null
                        )
                    }
                }

                is ApiResult.CommonResult -> {
                    // CommonLoading leaves loading false, so it only clears a previous error and
                    // event. RankingLoading below behaves the same way.
                    when (result) {
                        is ApiResult.CommonResult.CommonSuccess ->
                            previousState.copy(
                                loading = false,
                                error = null,
                                uiEvent = MedalViewState.MedalUiEvent.UpdateCountSuccess(result.response)
                            )
                        is ApiResult.CommonResult.CommonFailure -> previousState.copy(
                            loading = false,
                            error = result.error,
                            uiEvent = null
                        )
                        is ApiResult.CommonResult.CommonLoading -> previousState.copy(
                            loading = false,
                            error = null,
                            uiEvent = null
                        )
                    }
                }
                is ApiResult.RankingResult -> {
                    when (result) {
                        is ApiResult.RankingResult.RankingSuccess ->
                            previousState.copy(
                                loading = false,
                                error = null,
                                uiEvent = MedalViewState.MedalUiEvent.QueryRankingSuccess(result.response)
                            )
                        is ApiResult.RankingResult.RankingFailure -> previousState.copy(
                            loading = false,
                            error = result.error,
                            uiEvent = null
                        )
                        is ApiResult.RankingResult.RankingLoading -> previousState.copy(
                            loading = false,
                            error = null,
                            uiEvent = null
                        )
                    }
                }

                is ApiResult.SettingResult -> {
                    when (result) {
                        is ApiResult.SettingResult.SettingSuccess -> previousState.copy(
                            loading = false,
                            error = null,
                            uiEvent = MedalViewState.MedalUiEvent.SettingSuccess(result.response)
                        )
                        is ApiResult.SettingResult.SettingFailure -> previousState.copy(
                            loading = false,
                            error = result.error,
                            uiEvent = null
                        )
                        is ApiResult.SettingResult.SettingLoading -> previousState.copy(
                            loading = true,
                            error = null,
                            uiEvent = null
                        )
                    }
                }


            }
        }


        /**
         * A state with an event produces the event state followed by a copy with uiEvent null. The
         * view therefore sees the event once, and replay(1) gives later subscribers the cleared
         * copy rather than the event again.
         */
        private fun emitState(state: MedalViewState): ObservableSource<MedalViewState> {
            return if (state.uiEvent == null) {
                Observable.just(state)
            } else Observable.just(state, state.copy(uiEvent = null))
        }
    }
}
