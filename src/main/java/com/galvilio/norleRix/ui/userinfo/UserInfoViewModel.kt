package com.galvilio.norleRix.ui.userinfo

import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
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

    private val intentSubject: PublishSubject<UserInfoIntent> =
        PublishSubject.create<UserInfoIntent>()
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
        is UserInfoIntent.UploadPhotoIntent -> UserInfoAction.UploadPhotoAction(intent.path)
        is UserInfoIntent.SubmitIntent -> UserInfoAction.SubmitAction(user = intent.user)
    }

    private fun createStates(): Observable<UserInfoViewState> = intentSubject
        .compose(intentTransformer)
        .map(::actionFromIntent)
        .compose(actionProcessorHolder.mainTransformer)
        .scan(UserInfoViewState.initialState(), reducer)
        .switchMap { state -> state.stateToEffects() }
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)

    override fun r(intents: Observable<UserInfoIntent>) {
        intents.`as`(AutoDispose.autoDisposable<UserInfoIntent>(this)).subscribe(intentSubject)
    }

    override fun t(): Observable<UserInfoViewState> = states

    companion object {
        private val reducer: BiFunction<UserInfoViewState, UserInfoResult, UserInfoViewState> =
            BiFunction { previousState, result ->
                when (result) {
                    is UserInfoIdle -> previousState
                    is UserResult -> when (result) {
                        is UserResult.UserEmpty -> previousState.copy(
                            isLoading = true,
                            error = null,
                            uiEvent = null)
                        is UserResult.UserSuccess -> {
                            previousState.copy(
                                isLoading = false,
                                error = null,
                                uiEvent = UserInfoViewState.UserInfoUiEvent.NavigateToMain(result.user)
                                )
                        }
                        is UserResult.UserFailure -> previousState.copy(
                            isLoading = false,
                            error = result.error,
                            uiEvent = null)
                    }
                    is UploadResult -> when (result) {
                        is UploadResult.UploadEmpty -> previousState.copy()
                        is UploadResult.UploadSuccess -> previousState.copy(
                            isLoading = false,
                            error = null,
                            uiEvent = UserInfoUiEvent.UploadPhotoSuccess(result.result))
                        is UploadResult.UploadFailure -> previousState.copy(
                            isLoading = false,
                            error = null,
                            uiEvent = UserInfoUiEvent.UploadPhotoFail(result.error)
                        )
                    }
                }
            }

        /**
         * 有[error]或[uiEvent]時，再發送一個清除它們的狀態
         */
        private fun UserInfoViewState.stateToEffects() : Observable<UserInfoViewState> {
            return if(uiEvent == null && error == null)
                Observable.just(this)
            else {
                Observable.just(this,
                    copy(error = null, uiEvent = null))
            }
        }
    }
}
