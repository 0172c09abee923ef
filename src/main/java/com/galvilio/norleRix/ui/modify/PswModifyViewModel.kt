/*
 * Turns password-change intents into view states for PswModifyActivity. Intents enter through
 * bindIntents into a subject. createStates keeps only the first InitIntent, maps intents to
 * actions and lets PswModifyProcessor turn actions into results. It then folds those results into
 * one state with the reducer, and emits each one-shot event or error followed by a cleared copy.
 * The state stream is shared and replays its latest value.
 */
package com.galvilio.norleRix.ui.modify

import rx.ObservableUtils
import app.modify.di.ModifyAction
import app.modify.di.ModifyIntent
import app.modify.di.PswModifyProcessor
import app.modify.di.PswModifyViewState
import app.modify.di.PswResetState
import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class PswModifyViewModel(private val actionProcessorHolder: PswModifyProcessor) :
    BaseViewModel<ModifyIntent, PswModifyViewState>() {

    /**
     * Declared before states, so it is already set when createStates runs during construction;
     * swapping the two would build the chain on null.
     */
    private val intentSubject: PublishSubject<ModifyIntent> = PublishSubject.create()
    val states: Observable<PswModifyViewState> = createStates()

    // Lets only the first InitIntent through, all other intents pass unchanged
    private fun connectIntents(intents: Observable<ModifyIntent>): ObservableSource<ModifyIntent> {
        // publish subscribes upstream once and shares it, so both branches see the same intents
        // instead of subscribing twice.
        return intents.publish<ModifyIntent> { shared ->
            Observable.merge(shared.ofType(ModifyIntent.InitIntent::class.java).take(1), ObservableUtils.notOfType(shared, ModifyIntent.InitIntent::class.java))
        }
    }

    private fun intentTransformer() = ObservableTransformer<ModifyIntent, ModifyIntent> {
        connectIntents(
            it
        )
    }

    private fun actionFromIntent(intent: ModifyIntent): ModifyAction = when (intent) {
        ModifyIntent.InitIntent -> ModifyAction.Idle
        is ModifyIntent.SubmitIntent -> ModifyAction.Modify(
            intent.oldPsw,
            intent.password,
            intent.pswAgain
        )
    }


    /**
     * If the processor emits Loading then Success, scan gives the initial state, then isLoading
     * true, then the success state with uiEvent set, and resolveState adds a copy with uiEvent
     * cleared. replay(1).autoConnect(0) connects at construction, so states are computed with no
     * subscriber, and a later subscriber gets only the latest one.
     */
    private fun createStates(): Observable<PswModifyViewState> = intentSubject
        .compose(intentTransformer())
        .map(::actionFromIntent)
        .compose(actionProcessorHolder.actionsTransformer())
        .scan(PswModifyViewState.initialState(), reducer)
        .switchMap(::resolveState)
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)

    override fun bindIntents(intents: Observable<ModifyIntent>) {
        // With this view model as scope, AutoDispose ends the subscription when that scope ends.
        intents
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe(intentSubject)
    }

    companion object {

        private val reducer: BiFunction<PswModifyViewState, PswResetState, PswModifyViewState> = BiFunction { previousState: PswModifyViewState, result: PswResetState ->
            when (result) {
                is PswResetState.ModifyResult.Success -> {
                    previousState.copy(
                        isLoading = false,
                        errors = null,
                        uiEvent = PswModifyViewState.UiEvent.ModifyPswSuccess(result.resp)
                    )
                }
                is PswResetState.Idle -> previousState
                is PswResetState.ModifyResult.Failure -> previousState.copy(
                    isLoading = false,
                    errors = result.error,
                    uiEvent = null
                )
                is PswResetState.ModifyResult.Loading -> previousState.copy(
                    isLoading = true,
                    errors = null,
                    uiEvent = null
                )
            }
        }

        // One-shot events and errors are emitted once, then cleared in a follow-up state
        private fun resolveState(state: PswModifyViewState): ObservableSource<PswModifyViewState> {
            return if (state.uiEvent != null || state.errors != null) {
                Observable.just(state, state.copy(errors = null, uiEvent = null))
            } else {
                Observable.just(state)
            }
        }
    }
}
