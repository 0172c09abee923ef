/*
 * Turns each ClassTestIntent into a ClassTestAction, runs it through the processor holder's
 * transformer and folds the results into a ClassTestViewState. intentSubject separates the view's
 * intent stream from the state pipeline: bindIntents feeds it and states reads from it.
 */
package com.galvilio.norleRix.ui.tab.test

import app.injection.factory.ClassTestAction
import app.injection.factory.ClassTestActionProcessorHolder
import app.injection.factory.ClassTestIntent
import app.injection.factory.ClassTestResult
import app.injection.factory.ClassTestViewState
import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The class test screen's view model: intents in, one state stream out (replayed to a returning view). */
class ClassTestViewModel(private val actionProcessorHolder: ClassTestActionProcessorHolder) :
    BaseViewModel<ClassTestIntent, ClassTestViewState>() {

    private val intentSubject: PublishSubject<ClassTestIntent> = PublishSubject.create()

    /**
     * autoConnect(0) connects the pipeline as soon as the view model is built, so intents
     * forwarded before any view subscribes are still processed, and scan emits the built state
     * first; a LoadingResult returns the state unchanged, so distinctUntilChanged lets nothing new
     * through for it.
     */
    val states: Observable<ClassTestViewState> = intentSubject
        .map(::actionFromIntent)
        .compose(actionProcessorHolder.actionTransformer)
        .scan(ClassTestViewState.build()) { state, result ->
            when (result) {
                is ClassTestResult.LoadingResult -> state
            }
        }
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)

    private fun actionFromIntent(intent: ClassTestIntent): ClassTestAction = when (intent) {
        is ClassTestIntent.InitialIntent -> ClassTestAction.LoadAction
    }

    override fun bindIntents(intents: Observable<ClassTestIntent>) {
        // The forwarding ends when this view model's AutoDispose scope ends; a completion or error
        // of the view's stream is passed into intentSubject and ends it.
        intents.`as`(AutoDispose.autoDisposable<ClassTestIntent>(this)).subscribe(intentSubject)
    }
}
