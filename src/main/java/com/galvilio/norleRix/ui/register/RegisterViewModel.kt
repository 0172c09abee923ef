/*
 * Holds the registration screen's state as an RxJava MVI loop: intents from the view go into a
 * subject, are turned into actions, handed to the action processor to become results, and folded
 * into a single RegisterState stream. The state stream is built once, when the view model is
 * created, and stays connected on its own. Each view that binds later gets the latest state
 * replayed.
 */
package com.galvilio.norleRix.ui.register

import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import mvi.RegisterAction
import mvi.RegisterActionProcessorHolder
import mvi.RegisterIntent
import mvi.RegisterResult
import mvi.RegisterState
import rxext.notOfType

class RegisterViewModel constructor(
    private val actionProcessorHolder: RegisterActionProcessorHolder
) : BaseViewModel<RegisterIntent, RegisterState>() {
    /**
     * Bridge between the view and the state pipeline. The pipeline subscribes to this subject at
     * construction, so it exists before any view calls processIntents.
     */
    private val intentsSubject: PublishSubject<RegisterIntent> = PublishSubject.create()
    /**
     * Must stay below intentsSubject: property initialisers run in declaration order, and
     * createStates reads the subject.
     */
    private val statesObservable = createStates()

    override fun processIntents(intents: Observable<RegisterIntent>) {
        intents.subscribe(intentsSubject)
    }

    override fun states(): Observable<RegisterState> = statesObservable

    /**
     * The first Initial intent is kept and later ones are dropped. Each intent is then mapped to
     * an action, and the processor turns actions into results. scan folds each result into the
     * previous state, starting from idle. distinctUntilChanged drops states equal to the last one.
     * replay(1) with autoConnect(0) connects at once, with no subscriber needed, and hands the
     * newest state to each new subscriber.
     */
    private fun createStates(): Observable<RegisterState> {
        return intentsSubject
            .compose(actionTransformer())
            .map(::actionFromIntent)
            .compose(actionProcessorHolder.actionProcessor)
            .scan(RegisterState.idle(), reducer)
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)
    }

    // Only the first Initial intent passes; all other intents pass through unchanged.
    private fun actionTransformer() = ObservableTransformer<RegisterIntent, RegisterIntent> { intents ->
        intents.publish { shared ->
            Observable.merge(
                shared.ofType(RegisterIntent.Initial::class.java).take(1),
                shared.notOfType(RegisterIntent.Initial::class.java)
            )
        }
    }

    /**
     * Used as an expression with no else branch, so a new RegisterIntent subtype will not compile
     * until it gets a branch here. Each branch copies the intent's fields into the matching action
     * unchanged.
     */
    fun actionFromIntent(intent: RegisterIntent): RegisterAction {
        return when (intent) {
            is RegisterIntent.Initial -> RegisterAction.InitialAction
            is RegisterIntent.Register -> RegisterAction.RegisterAction(
                intent.username,
                intent.email,
                intent.password,
                intent.confirmPassword
            )
            is RegisterIntent.UpdateServer -> RegisterAction.UpdateServerAction(intent.autoUpdate)
            is RegisterIntent.SetRegion -> RegisterAction.SetRegionAction(intent.regionCode)
            is RegisterIntent.Logout -> RegisterAction.LogoutAction(intent.token)
            is RegisterIntent.Login -> RegisterAction.LoginAction(intent.account, intent.password)
        }
    }

    companion object {

        /**
         * Delegates all state logic to the result itself, so each RegisterResult type decides how
         * it changes the previous state.
         */
        private val reducer =
            BiFunction { previousState: RegisterState, result: RegisterResult -> result.reduce(previousState) }
    }
}
