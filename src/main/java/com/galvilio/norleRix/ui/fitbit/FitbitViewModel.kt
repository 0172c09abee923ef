/*
 * Turns a stream of Fitbit bind, unbind, refresh and reset intents into a stream of view states.
 * Intents forwarded by r enter intentSubject and are mapped one-to-one to actions. The actions go
 * through the processor holder's combinedTransformer and are folded by the reducer into a
 * FitbitViewState, seeded with the default state. A state that carries an event or errors is
 * followed by a cleared copy, repeats are dropped, and the latest state is cached for subscribers
 * of t. The pipeline is built and connected during construction, before any intent can arrive.
 */
package com.galvilio.norleRix.ui.fitbit

import app.di3.FitbitAction
import app.di3.FitbitBindAction
import app.di3.FitbitProcessorHolder
import app.di3.FitbitResult
import app.di3.FitbitViewState
import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import extensions.notOfType
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class FitbitViewModel (
    private val actionProcessorHolder : FitbitProcessorHolder
) : BaseViewModel<FitbitBindAction, FitbitViewState>()
{

    /**
     * Entry point of the pipeline. autoConnect(0) subscribes to it during construction, so every
     * intent later forwarded by r reaches the actions.
     */
    private val intentSubject: PublishSubject<FitbitBindAction> = PublishSubject.create()

    private val states: Observable<FitbitViewState>

    init {
        // Building the stream here connects it at once, so the default seed state is already
        // cached when t is first called.
        states = createStateStream()
    }

    // Every Unbind intent is forwarded, merged with all other intents.
    private fun toActions(intents: Observable<FitbitBindAction>): Observable<FitbitBindAction> {
        // publish shares one subscription to the intents between both branches, so each intent is
        // routed once.
        return intents.publish { shared: Observable<FitbitBindAction> ->
            Observable.merge(
                shared.ofType(FitbitBindAction.Unbind::class.java),
                shared.notOfType(
                    FitbitBindAction.Unbind::class.java
                )

            )

        }
    }

    private fun createStateStream(): Observable<FitbitViewState> {

        // The steps must stay in this order. scan emits the seed first, then one state per result.
        // switchMap adds the cleared copy after an event-bearing state. distinctUntilChanged drops
        // a state equal to the one just emitted, such as a second BindResultIdle in a row.
        // replay(1) keeps the latest state, which after an event is the cleared copy, so a
        // resubscribing view does not get the event again.
        return intentSubject
            .compose(ObservableTransformer<FitbitBindAction, FitbitBindAction>{intents -> toActions(intents)} )
            .map(::actionFromIntent)
            .compose(actionProcessorHolder.combinedTransformer)
            .scan(FitbitViewState.createDefault(), reducer)
            .switchMap(expandState())
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }


    private fun actionFromIntent(intent: FitbitBindAction): FitbitAction {
        // This when is used as an expression, so it must cover every FitbitBindAction subtype, and
        // a new intent type will not compile until it is mapped here.
        return when (intent) {
            is FitbitBindAction.FitbitBind -> FitbitAction.FibitBindAction(intent.json)
            FitbitBindAction.Unbind  -> FitbitAction.FitbitActionUnbind
            FitbitBindAction.Refresh  -> FitbitAction.FitbitActionRefresh
            FitbitBindAction.Reset  -> FitbitAction.FitbitActionReset
        }
    }

    /**
     * Subscribing the subject as the observer also passes on completion and errors. If the intents
     * complete, intentSubject completes, and the state pipeline stops for good.
     */
    override fun r(intents: Observable<FitbitBindAction>) {
        val proxy = intents.`as`(AutoDispose.autoDisposable(this))
        proxy.subscribe(intentSubject)
    }

    /**
     * Every caller gets the same shared, replaying stream and receives the latest state as soon as
     * it subscribes.
     */
    override fun t(): Observable<FitbitViewState> = states

    companion object {

        /**
         * A pure fold from the previous state and a result to the next state. In each result
         * family, Idle turns loading on, while success and failure turn it off and attach a
         * one-off uiEvent. Every branch that builds a new state sets errors to null. previousState
         * is the scan accumulator, not the cleared copy, so it can still hold the last uiEvent.
         */
        private val reducer: BiFunction<FitbitViewState, FitbitResult, FitbitViewState> =
            BiFunction { previousState, result ->
                when (result) {
                    is FitbitResult.FitbitIdle -> previousState

                    is FitbitResult.RevokeResult -> {
                        // A revoke success asks the UI to unbind, and a revoke failure asks it to
                        // bind.
                        when (result) {
                            is FitbitResult.RevokeResult.RevokeResultSuccess -> previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = FitbitViewState.FitbitUiEvent.UnbindRequested
                            )

                            // Idle marks the request as in progress and clears the previous event
                            // so that it is not carried into the loading state.
                            FitbitResult.RevokeResult.RevokeResultIdle -> previousState.copy(isLoading = true, errors = null,uiEvent = null)

                            is FitbitResult.RevokeResult.RevokeResultFailure -> previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = FitbitViewState.FitbitUiEvent.BindRequested
                            )

                        }
                    }

                    is FitbitResult.BindResult -> {
                        when (result) {

                            is FitbitResult.BindResult.BindResultSuccess -> previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = FitbitViewState.FitbitUiEvent.FitbitBindSucess(result.resp)
                            )

                            // A bind failure leads to Dismiss, and a bind success carries
                            // result.resp into FitbitBindSucess.
                            FitbitResult.BindResult.BindResultIdle -> previousState.copy(isLoading = true, errors = null,uiEvent = null)

                            is FitbitResult.BindResult.BindResultFailure -> previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = FitbitViewState.FitbitUiEvent.Dismiss
                            )
                        }
                    }

                    is FitbitResult.UnbindResult -> {
                        when (result) {

                            is FitbitResult.UnbindResult.UnbindResultSuccess -> previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = FitbitViewState.FitbitUiEvent.FitbitUnbindSucess(result.result)
                            )

                            // An unbind failure leads to ShowBindPrompt, and an unbind success
                            // carries result.result into FitbitUnbindSucess.
                            FitbitResult.UnbindResult.UnbindResultIdle -> previousState.copy(isLoading = true, errors = null,uiEvent = null)

                            is FitbitResult.UnbindResult.UnbindResultFailure -> previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = FitbitViewState.FitbitUiEvent.ShowBindPrompt
                            )
                        }
                    }
                }
            }



        // A state carrying an event or errors is followed by a copy with both cleared.
        private fun expandState() = { state: FitbitViewState ->
            if (state.uiEvent != null || state.errors != null)
                Observable.just(state, state.copy(uiEvent = null, errors = null))
            else Observable.just(state)
        }
    }
}
