/*
 * Runs GoogleFitActivity's intents through one pipeline: the subject fed by r() maps each intent
 * to an action, the processor holder turns actions into results, and reduce folds them into the
 * states that t() hands out.
 */
package com.galvilio.norleRix.ui.google

import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.uber.autodispose.autoDisposable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * GoogleFitActivity's view model: each intent becomes its action, the processor holder answers it,
 * and each result is folded into the replayed view state.
 */
class GoogleFitViewModel(private val actionProcessorHolder: GoogleFitActionProcessorHolder) :
    BaseViewModel<GoogleFitIntent, GoogleFitViewState>() {

    private val intentSubject: PublishSubject<GoogleFitIntent> = PublishSubject.create()

    /**
     * replay(1) with autoConnect(0) starts the chain as soon as the view model exists and gives a
     * late subscriber the latest state; since InitialResult returns the previous state,
     * distinctUntilChanged drops that repeat.
     */
    private val states: Observable<GoogleFitViewState> = intentSubject
        .map(::actionFromIntent)
        .compose(actionProcessorHolder.actionProcessor)
        .scan(GoogleFitViewState.idle(), ::reduce)
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)

    override fun t(): Observable<GoogleFitViewState> = states

    override fun r(intents: Observable<GoogleFitIntent>) {
        intents.autoDisposable(this).subscribe(intentSubject)
    }

    private fun actionFromIntent(intent: GoogleFitIntent): GoogleFitAction = when (intent) {
        GoogleFitIntent.InitialIntent -> GoogleFitAction.InitialAction
    }

    private fun reduce(previous: GoogleFitViewState, result: GoogleFitResult): GoogleFitViewState = when (result) {
        GoogleFitResult.InitialResult -> previous
    }
}
