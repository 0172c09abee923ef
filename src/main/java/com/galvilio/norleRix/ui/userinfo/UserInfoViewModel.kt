/*
 * Turns user-info intents into view states in MVI style. Intents passed to r flow into
 * intentSubject, pass a filter that lets only the first LoadIntent through, and are mapped to
 * actions. The injected UserActionProcessor turns those actions into results, and the reducer
 * folds the results into a single state. Each state that carries an error or UI event is followed
 * by a cleared copy, and t hands out the latest state, replayed to every subscriber.
 */
package com.galvilio.norleRix.ui.userinfo

import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import app.di.viewmodel.UserActionProcessor
import app.di.viewmodel.UserInfoAction
import app.di.viewmodel.UserInfoIntent
import app.di.viewmodel.UserInfoResult
import app.di.viewmodel.UserInfoViewState
import app.di.viewmodel.UserInfoResult.UploadResult
import app.di.viewmodel.UserInfoResult.UserInfoIdle
import app.di.viewmodel.UserInfoResult.UserResult
import app.di.viewmodel.UserInfoViewState.UserInfoUiEvent
import com.uber.autodispose.AutoDispose
import extensions.notOfType
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

class UserInfoViewModel(
    private val actionProcessorHolder: UserActionProcessor
) : BaseViewModel<UserInfoIntent, UserInfoViewState>() {

    /**
     * Declared before states because createStates reads this subject while the property
     * initializers run; with the two swapped, the chain would be built on a null subject and
     * construction would fail.
     */
    private val intentSubject: PublishSubject<UserInfoIntent> =
        PublishSubject.create<UserInfoIntent>()
    /**
     * Built once per view model, so every subscriber of t shares one chain and one subject, and
     * the first-LoadIntent filter holds across subscriptions.
     */
    private val states: Observable<UserInfoViewState> = createStates()

    /**
     * 只保留第一個[UserInfoIntent.LoadIntent]，其他意圖照常通過
     */
    private val intentTransformer: ObservableTransformer<UserInfoIntent, UserInfoIntent>
        get() = ObservableTransformer { intents ->
            intents.publish { shared ->
                Observable.merge<UserInfoIntent>(
                    // Only the first load intent
                    shared.ofType(UserInfoIntent.LoadIntent::class.java).take(1),
                    // Rest of intents
                    shared.notOfType(UserInfoIntent.LoadIntent::class.java)
                )
            }
        }

    /**
     * 意圖轉換成[UserInfoAction]
     */
    fun actionFromIntent(intent: UserInfoIntent): UserInfoAction = when (intent) {
        is UserInfoIntent.LoadIntent -> UserInfoAction.LoadAction
        is UserInfoIntent.UploadPhoto2 -> UserInfoAction.UploadPhoto2Action(intent.path)
        is UserInfoIntent.SubmitIntent -> UserInfoAction.SubmitAction(user = intent.user)
    }

    /**
     * scan starts from UserInfoViewState.initial() and emits every reduced state, and switchMap
     * lets stateToEffects add a cleared copy after it. distinctUntilChanged drops a state equal to
     * the previous one, and replay(1) hands each new subscriber the latest state. autoConnect(0)
     * connects at once, so intents are processed even before anyone subscribes to t.
     */
    private fun createStates(): Observable<UserInfoViewState> = intentSubject
        .compose(intentTransformer)
        .map(::actionFromIntent)
        .compose(actionProcessorHolder.mainTransformer)
        .scan(UserInfoViewState.initial(), reducer)
        .switchMap { state -> state.stateToEffects() }
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)

    override fun r(intents: Observable<UserInfoIntent>) {
        // Forwards every received intent into intentSubject, with the subscription disposed
        // through AutoDispose scoped to this view model.
        intents.`as`(AutoDispose.autoDisposable<UserInfoIntent>(this)).subscribe(intentSubject)
    }

    override fun t(): Observable<UserInfoViewState> = states

    companion object {
        /**
         * Builds each state as a copy of the previous one. For example, a UserResult.Failure after
         * a loading state gives isLoading = false, errors = result.error, uiEvent = null.
         * UserInfoIdle and UploadEmpty leave the state as it was.
         */
        private val reducer: BiFunction<UserInfoViewState, UserInfoResult, UserInfoViewState> =
            BiFunction { previousState, result ->
                when (result) {
                    is UserInfoIdle -> previousState
                    is UserResult -> when (result) {
                        is UserResult.UserEmpty -> previousState.copy(
                            isLoading = true,
                            errors = null,
                            uiEvent = null)
                        is UserResult.Success -> {
                            // The JumpMain event carries the loaded user; stateToEffects follows
                            // it with a cleared copy, so a subscriber sees the event in one
                            // emission only.
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = UserInfoViewState.UserInfoUiEvent.JumpMain(result.user)
                                )
                        }
                        is UserResult.Failure -> previousState.copy(
                            isLoading = false,
                            errors = result.error,
                            uiEvent = null)
                    }
                    is UploadResult -> when (result) {
                        is UploadResult.UploadEmpty -> previousState.copy()
                        is UploadResult.Success -> previousState.copy(
                            isLoading = false,
                            errors = null,
                            uiEvent = UserInfoUiEvent.UploadPhoto2Success(result.result))
                        is UploadResult.Failure -> previousState.copy(
                            isLoading = false,
                            errors = null,
                            uiEvent = UserInfoUiEvent.UploadPhoto2Fail(result.error)
                        )
                    }
                }
            }

        /**
         * 有[error]或[uiEvent]時，再發送一個清除它們的狀態
         */
        private fun UserInfoViewState.stateToEffects() : Observable<UserInfoViewState> {
            return if(uiEvent == null && errors == null)
                Observable.just(this)
            else {
                // Emits the state with its event or error, then a copy with both cleared; for
                // example, Failure(e) gives errors = e followed by errors = null. The cleared copy
                // exists only downstream, and the scan accumulator still holds the original.
                Observable.just(this,
                    copy(errors = null, uiEvent = null))
            }
        }
    }
}
