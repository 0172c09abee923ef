package com.galvilio.norleRix.ui.mode.free

import extensions.notOfType
import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.galvilio.norleRix.entity.CommonResp
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

class SkipModeViewModel(
    private val actionProcessorHolder: FreeModeActionProcessor
) : BaseViewModel<SkipModeIntent, SkipModeViewState>() {

    /**
     * Receives intents from processIntents and feeds createStates. As a PublishSubject, it keeps
     * no earlier intents for later subscribers.
     */
    private val intentSubject: PublishSubject<SkipModeIntent> = PublishSubject.create()
    /**
     * Must stay after intentSubject, because createStates runs during construction and reads it.
     */
    val states: Observable<SkipModeViewState> = createStates()
    /**
     * Splits the shared intents stream: only the first InitialIntent is kept,
     * all other intents pass through, and both streams are merged again.
     */
    private object SharedIntentsTransform : (Observable<SkipModeIntent>) -> ObservableSource<SkipModeIntent> {
        override fun invoke(shared: Observable<SkipModeIntent>): ObservableSource<SkipModeIntent> = Observable.merge(
            shared.ofType(SkipModeIntent.InitialIntent::class.java).take(1),
            shared.notOfType(SkipModeIntent.InitialIntent::class.java)
        )
    }

    /**
     * Filters the incoming intents by publishing them through [SharedIntentsTransform].
     */
    private fun actionsTransformer(): ObservableTransformer<SkipModeIntent, SkipModeIntent> {
        // publish shares one upstream subscription between both branches, so each intent reaches
        // the merge once rather than twice.
        return ObservableTransformer { it.publish(SharedIntentsTransform) }
    }

    //每次状态转换后，旧的状态回被丢弃，我们只要去掉瞬时的UI事件（SnackBar，Toast）即可
    private fun switchMapper(): Function<SkipModeViewState, ObservableSource<SkipModeViewState>> {
        return Function {
            resetTransientState(it)
        }
    }

    /**
     * autoConnect(0) connects at construction, so intents are processed before any view
     * subscribes. replay(1) gives late subscribers the latest state.
     */
    private fun createStates(): Observable<SkipModeViewState> = intentSubject
        .compose<SkipModeIntent>(actionsTransformer())
        .map(this::actionFromIntent)
        .compose<SkipResultState>(actionProcessorHolder.actionTransformer)
        .scan(SkipModeViewState.initial(), reducer)
        .switchMap(switchMapper())
        .distinctUntilChanged()
        .replay(1)
        .autoConnect(0)


    /**
     * MVI actions. These are bound to specific results and processed via their corresponding ActionProcessor
     */
    fun actionFromIntent(intent: SkipModeIntent): SkipModeAction {
        return when (intent) {
            is SkipModeIntent.InitialIntent -> SkipModeAction.EmptyAction
            is SkipModeIntent.SkipDataIntentUpload -> SkipModeAction.SkipDataUploadAction(intent.roomSkip)
            is SkipModeIntent.SkipMetalUpload -> SkipModeAction.SkipMetalUploadAction(intent.metal,intent.roomSkip)
            is SkipModeIntent.SkipGetSkipTrains -> SkipModeAction.SkipGetSkipTransAction(intent.code)
            is SkipModeIntent.DownloadCourseFileIntent -> SkipModeAction.DownloadCourseFileAction(intent.courseFileInfo)
        }
    }

    companion object {
        /**
         * Reduces each incoming result into a new view state
         */
        val reducer: BiFunction<SkipModeViewState, SkipResultState, SkipModeViewState> = BiFunction { previousState: SkipModeViewState, result: SkipResultState -> previousState.reduce(result) }

        // Business Logic
        /**
         * @param previousState represents the current ViewState before manipulation by this method
         * @param result Is a sealed data-structure that represents an object that was dispatched by an
         * action. Since this is a sealed class, we know exactly what types of objects can be delegate
         * down the stream.
         */
        fun SkipModeViewState.reduce(result: SkipResultState): SkipModeViewState {
            return when (result) {
                // When the MainResult is NONE, we actually want to revert to previousState instead of
                // returning an entirely new one
                is SkipResultState.SkipIdleState -> {
                    this
                }
                // When the result is Success() none of the events should persist into the ViewState.
                // Due to this every value is set explicitly
                is SkipResultState.CommonResult -> when (result) {
                    is SkipResultState.CommonResult.CommonSuccess -> {
                        this.copy(isLoading = false, errors = null, uiEvent = SkipModeViewState.SkipModeUiEvent.SkipDataUpSuccess(result.resp))
                    }

                    is SkipResultState.CommonResult.CommonIdle -> {
                        this.copy(isLoading = true, errors = null, uiEvent = null)
                    }

                    is SkipResultState.CommonResult.CommonFailure -> {
                        // The failure cause is not kept; the event always carries CommonResp(-1).
                        this.copy(isLoading = false, errors = null, uiEvent = SkipModeViewState.SkipModeUiEvent.SkipDataUpFail(CommonResp(-1)))
                    }
                }
                /**
                 * 上传训练数据
                 */
                is SkipResultState.CommandResult -> when (result) {
                    is SkipResultState.CommandResult.CommandSuccess -> {
                        this.copy(isLoading = false, errors = null, uiEvent = SkipModeViewState.SkipModeUiEvent.SkipMetalUpSuccess(result.resp))
                    }

                    is SkipResultState.CommandResult.CommandIdle -> {
                        this.copy(isLoading = true, errors = null, uiEvent = null)
                    }

                    is SkipResultState.CommandResult.CommandFailure -> {
                        this.copy(isLoading = false, errors = null, uiEvent = SkipModeViewState.SkipModeUiEvent.SkipMetalUpFail(CommonResp(1)))
                    }
                }

                is SkipResultState.SkipTrainsResult -> when (result) {
                    is SkipResultState.SkipTrainsResult.SkipTrainsSuccess -> {
                        this.copy(isLoading = false, errors = null, uiEvent = SkipModeViewState.SkipModeUiEvent.SkipGetSkipTrainsSuccess(result.resp))
                    }

                    is SkipResultState.SkipTrainsResult.SkipTrainsIdle -> {
                        this.copy(isLoading = true, errors = null, uiEvent = null)
                    }

                    is SkipResultState.SkipTrainsResult.SkipTrainsFailure -> {
                        this.copy(isLoading = false, errors = null, uiEvent = SkipModeViewState.SkipModeUiEvent.SkipGetSkipTrainsFail(CommonResp(-1)))
                    }
                }

                is SkipResultState.BaseResult ->
                    when (result) {
                        is SkipResultState.BaseResult.BaseSuccess -> {
                            this.copy(isLoading = false, errors = null, uiEvent = SkipModeViewState.SkipModeUiEvent.DownloadCourseFileSuccess(result.resp))
                        }
                        is SkipResultState.BaseResult.BaseIdle -> this.copy(isLoading = false, errors = null, uiEvent = null)
                        is SkipResultState.BaseResult.BaseFailure ->this.copy(isLoading = false, errors = result.error, uiEvent = SkipModeViewState.SkipModeUiEvent.DownloadCourseFileFail(result.error))
                    }
            }
        }
    }

    /**
     * Takes the result of an reduction function and filters the UI event (switchMap)
     */
    fun resetTransientState(state: SkipModeViewState): Observable<SkipModeViewState> {
        val hasTransientViewState = state.errors != null || state.uiEvent != null
        return when (hasTransientViewState) {
            false -> Observable.just(state)
            // Example: a state with event SkipDataUpSuccess emits twice. It emits once with the
            // event and once with error and event null, so the replayed latest state carries no
            // one-shot event.
            true -> Observable.just(state, state.copy(errors = null, uiEvent = null))
        }
    }

    override fun processIntents(intents: Observable<SkipModeIntent>) {
        // AutoDispose ends the subscription with this ViewModel. Subscribing the subject as
        // observer also forwards onComplete and onError, which ends states.
        intents.`as`(AutoDispose.autoDisposable<SkipModeIntent>(this))
            .subscribe(intentSubject)
    }

}
