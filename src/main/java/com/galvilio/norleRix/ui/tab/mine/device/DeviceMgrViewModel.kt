/*
 * Turns device-management intents from the screen into a stream of view states. bindIntents feeds
 * a subject, and only the first InitialIntent survives the split. Each intent is then mapped
 * one-to-one to an action by actionFromIntent and run through the action processor's transformer
 * to get ApiResults. reduce folds these into a DeviceMgrViewState, starting from the default
 * state. Each folded state passes through clearOneShot, which follows any state carrying a uiEvent
 * or errors with a cleared copy, and equal consecutive states are dropped. The stream connects as
 * soon as the view model is built and replays its latest state to each new subscriber.
 */
package com.galvilio.norleRix.ui.tab.mine.device

import app.actions.ActionProcessor
import mvi.ApiResult
import app.actions.DeviceMgrAction
import app.actions.DeviceMgrIntent
import app.actions.DeviceMgrViewState
import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.galvilio.norleRix.utils.LogHelper
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

/**
 * actionProcessorHolder is already read while the states field is initialised, so it must be
 * usable as soon as the constructor runs. Its publishTransformer has to turn DeviceMgrAction items
 * into ApiResult items for scan to accept them.
 */
class DeviceMgrViewModel(
    private val actionProcessorHolder: ActionProcessor,
) : BaseViewModel<DeviceMgrIntent, DeviceMgrViewState>() {
    /**
     * This must stay above states. Property initialisers run top to bottom, so if it moved below,
     * buildStateStream would read the subject before it is assigned and fail.
     */
    private val intentSubject: PublishSubject<DeviceMgrIntent> = PublishSubject.create()

    /**
     * autoConnect(0) subscribes the whole chain during construction. The seed state is produced at
     * once, and intents forwarded by bindIntents are reduced even while no view is subscribed.
     * replay(1) hands the most recent state to each new subscriber.
     */
    val states: Observable<DeviceMgrViewState> = buildStateStream()

    /**
     * The order matters. The split runs on intents, before they become actions, so InitialIntent
     * can still be picked out by type. scan comes after the processor because it folds ApiResults.
     * clearOneShot comes after scan, so the cleared copies it adds never reach scan's accumulator.
     * scan emits its seed, DeviceMgrViewState.createDefault(), before any result arrives.
     */
    private fun buildStateStream(): Observable<DeviceMgrViewState> =
        intentSubject
            .compose(intentTransformer())
            .map(::actionFromIntent)
            .compose(actionProcessorHolder.publishTransformer)
            .scan(DeviceMgrViewState.createDefault(), reducer)
            .switchMap(stateMapper())
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)

    /**
     * The transformer is applied once, to the subject owned by this view model. So the take(1) in
     * IntentSplitter lasts for the view model's whole life: a second or later InitialIntent, even
     * one sent through a later bindIntents call, is dropped and the load action is produced only
     * once.
     */
    private fun intentTransformer(): ObservableTransformer<DeviceMgrIntent, DeviceMgrIntent> = ObservableTransformer { shared -> splitIntents(shared) }

    /** Publishes the intents and passes the shared stream through [IntentSplitter]. */
    private fun splitIntents(intents: Observable<DeviceMgrIntent>): ObservableSource<DeviceMgrIntent> = intents.publish(IntentSplitter::mergeIntentStreams)

    /**
     * Wraps clearOneShot for switchMap. The inner Observable.just emits and completes
     * synchronously inside switchMap, so a following state can never cut off the cleared copy.
     */
    private fun stateMapper(): Function<DeviceMgrViewState, ObservableSource<DeviceMgrViewState>> = Function<DeviceMgrViewState, ObservableSource<DeviceMgrViewState>> { state -> clearOneShot(state) }

    /**
     * Used as an expression with no else branch, so the when must cover every DeviceMgrIntent
     * subtype; adding a subtype will not compile until it is mapped here. Payloads are passed
     * through unchanged and in the constructors' positional order, for example name before
     * deviceId and mac before value. ActionFromIntentRef also calls this through its receiver, so
     * it stays public.
     */
    fun actionFromIntent(intent: DeviceMgrIntent): DeviceMgrAction =
        when (intent) {
            is DeviceMgrIntent.InitialIntent -> DeviceMgrAction.LoadAction
            is DeviceMgrIntent.UnbindIntent -> DeviceMgrAction.UnbindAction(intent.bind)
            is DeviceMgrIntent.ModifyNameIntent ->
                DeviceMgrAction.UpdateNameAction(intent.name, intent.deviceId)
            is DeviceMgrIntent.SettingIntent -> DeviceMgrAction.RefreshAction(intent.value)
            is DeviceMgrIntent.DeviceGetOtaInfoIntent -> DeviceMgrAction.ClassInfoAction(intent.value)
            is DeviceMgrIntent.DownloadOTAFileIntent -> DeviceMgrAction.MacListAction(intent.value)
            is DeviceMgrIntent.GetSkipTogetherClassInfoIntent -> DeviceMgrAction.RemoveDeviceAction(intent.value)
            is DeviceMgrIntent.GetSkipTogetherMacStudentListIntent -> DeviceMgrAction.StudentListAction(intent.value)
            is DeviceMgrIntent.GetWXTicketIntent -> DeviceMgrAction.WxTicketAction(intent.value)
            is DeviceMgrIntent.GetWXSdkIDIntent -> DeviceMgrAction.WxSdkIdAction(intent.value)
            is DeviceMgrIntent.BindStudentIntent ->
                DeviceMgrAction.BindStudentAction(intent.mac, intent.value)
            is DeviceMgrIntent.UnbindStudentIntent ->
                DeviceMgrAction.UnbindStudentAction(intent.mac, intent.value)
        }

    /**
     * Subscribes the view model's own subject to the view's intents, with disposal tied to this
     * object's scope through AutoDispose. The subject itself is the observer, so a completion or
     * error from the view's intent stream terminates it; after that, intents from later
     * bindIntents calls no longer reach the pipeline.
     */
    override fun bindIntents(intents: Observable<DeviceMgrIntent>) {
        intents
            .`as`(AutoDispose.autoDisposable(this))
            .subscribe(intentSubject)
    }

    /**
     * reduce sets isLoading, errors and uiEvent in every branch. So the uncleared uiEvent that
     * stays in scan's accumulator can never leak into the next state, while any other fields of
     * DeviceMgrViewState carry over from previousState. The outer and nested whens are
     * expressions, so a new ApiResult subtype or case will not compile until it gets a branch. The
     * logging calls run inside scan, once per result.
     */
    companion object {
        /** Folds an [ApiResult] into a new [DeviceMgrViewState]; some results are also logged. */
        fun reduce(
            previousState: DeviceMgrViewState,
            result: ApiResult,
        ): DeviceMgrViewState =
            when (result) {
                is ApiResult.CommonResult -> {
                    // Unbind results: success puts the response into a DelBindSuccess event,
                    // failure goes to errors only, and in-flight turns isLoading on.
                    when (result) {
                        is ApiResult.CommonResult.ConnectSuccess ->
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = DeviceMgrViewState.UiEvent.DelBindSuccess(result.response),
                            )

                        is ApiResult.CommonResult.ConnectFailure ->
                            previousState.copy(isLoading = false, errors = result.cause, uiEvent = null)

                        is ApiResult.CommonResult.ConnectInFlight -> previousState.copy(isLoading = true, errors = null, uiEvent = null)
                    }
                }

                is ApiResult.SdkIdResult -> {
                    // Failure here, as for TicketResult below, sets the cause both as errors and
                    // inside a fail event, and clearOneShot clears the two together. Every case,
                    // in-flight included, is logged under the same tag.
                    when (result) {
                        is ApiResult.SdkIdResult.WxSdkIdSuccess -> {
                            LogHelper.logInfo("GetWXSdkIDResult", "Success")
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = DeviceMgrViewState.UiEvent.GetWXSdkIDSuccess(result.response),
                            )
                        }

                        is ApiResult.SdkIdResult.WxSdkIdFailure -> {
                            LogHelper.logInfo("GetWXSdkIDResult", "Failure")
                            previousState.copy(
                                isLoading = false,
                                uiEvent = DeviceMgrViewState.UiEvent.GetWXSdkIDFail(result.cause),
                                errors = result.cause,
                            )
                        }

                        is ApiResult.SdkIdResult.WxSdkIdInFlight -> {
                            LogHelper.logInfo("GetWXSdkIDResult", "InFlight")
                            previousState.copy(isLoading = true, errors = null, uiEvent = null)
                        }
                    }
                }

                is ApiResult.TicketResult -> {
                    when (result) {
                        is ApiResult.TicketResult.WxTicketSuccess -> {
                            LogHelper.logInfo("GetWXTicketResult", "Success")
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = DeviceMgrViewState.UiEvent.GetWXTicketSuccess(result.response),
                            )
                        }

                        is ApiResult.TicketResult.WxTicketFailure -> {
                            LogHelper.logInfo("GetWXTicketResult", "Failure")
                            previousState.copy(
                                isLoading = false,
                                uiEvent = DeviceMgrViewState.UiEvent.GetWXTicketFail(result.cause),
                                errors = result.cause,
                            )
                        }

                        is ApiResult.TicketResult.WxTicketInFlight -> {
                            LogHelper.logInfo("GetWXTicketResult", "InFlight")
                            previousState.copy(isLoading = true, errors = null, uiEvent = null)
                        }
                    }
                }

                is ApiResult.CommonActionResult -> {
                    // DeviceListSuccess becomes a ModifySuccess event. Success and failure are
                    // logged, in-flight is not.
                    when (result) {
                        is ApiResult.CommonActionResult.DeviceListSuccess -> {
                            LogHelper.logInfo("DeviceMgrModel", "Success")
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = DeviceMgrViewState.UiEvent.ModifySuccess(result.response),
                            )
                        }

                        is ApiResult.CommonActionResult.DeviceListFailure -> {
                            LogHelper.logInfo("DeviceMgrModel", "Failure")
                            previousState.copy(isLoading = false, errors = result.cause, uiEvent = null)
                        }

                        is ApiResult.CommonActionResult.DeviceListInFlight -> previousState.copy(isLoading = true, errors = null, uiEvent = null)
                    }
                }

                is ApiResult.LoginResult2 -> {
                    // In-flight here keeps isLoading false, as do the in-flight cases of
                    // UserSettingResult, OtaResult, CommonQueryResult and SkipTogetherBindResult.
                    // These requests never turn the loading flag on through this reducer.
                    when (result) {
                        is ApiResult.LoginResult2.MacListSuccess ->
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = DeviceMgrViewState.UiEvent.GetSettingSuccess(result.response),
                            )

                        is ApiResult.LoginResult2.MacListFailure ->
                            previousState.copy(isLoading = false, errors = result.cause, uiEvent = null)

                        is ApiResult.LoginResult2.MacListInFlight -> previousState.copy(isLoading = false, errors = null, uiEvent = null)
                    }
                }

                is ApiResult.UserSettingResult -> {
                    when (result) {
                        is ApiResult.UserSettingResult.RemoveSuccess ->
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = DeviceMgrViewState.UiEvent.SettingSuccess(result.response),
                            )

                        is ApiResult.UserSettingResult.RemoveFailure -> previousState.copy(isLoading = false, errors = result.cause, uiEvent = null)
                        is ApiResult.UserSettingResult.RemoveInFlight -> previousState.copy(isLoading = false, errors = null, uiEvent = null)
                    }
                }

                is ApiResult.OtaResult -> {
                    // Failure is reported only through the DeviceGetOtaInfoFail event, with errors
                    // left null. CommonQueryResult, SkipTogetherResult and SkipTogetherStateResult
                    // failures work the same way, so a view reading only errors does not see these
                    // four.
                    when (result) {
                        is ApiResult.OtaResult.BindSuccess ->
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = DeviceMgrViewState.UiEvent.DeviceGetOtaInfoSuccess(result.response),
                            )

                        is ApiResult.OtaResult.BindFailure ->
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = DeviceMgrViewState.UiEvent.DeviceGetOtaInfoFail(result.cause),
                            )

                        is ApiResult.OtaResult.BindInFlight -> previousState.copy(isLoading = false, errors = null, uiEvent = null)
                    }
                }

                is ApiResult.CommonQueryResult -> {
                    when (result) {
                        is ApiResult.CommonQueryResult.ProductSuccess ->
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = DeviceMgrViewState.UiEvent.DownloadOTAFileSuccess(result.response),
                            )

                        is ApiResult.CommonQueryResult.ProductFailure ->
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = DeviceMgrViewState.UiEvent.DownloadOTAFileFail(result.cause),
                            )

                        is ApiResult.CommonQueryResult.ProductInFlight -> previousState.copy(isLoading = false, errors = null, uiEvent = null)
                    }
                }

                is ApiResult.ListResult -> {
                    // ListResult is covered by just these two cases, so the initial load produces
                    // no in-flight state here. Its success event carries result.items rather than
                    // a response.
                    when (result) {
                        is ApiResult.ListResult.DeviceConnectSuccess -> {
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = DeviceMgrViewState.UiEvent.InitialSuccess(result.items),
                            )
                        }

                        is ApiResult.ListResult.DeviceConnectFailure ->
                            previousState.copy(isLoading = false, errors = result.cause, uiEvent = null)
                    }
                }

                is ApiResult.SkipTogetherClassResult -> {
                    // Class-info results: in-flight turns isLoading on, and failure sets errors
                    // only; success and failure are logged.
                    when (result) {
                        is ApiResult.SkipTogetherClassResult.ClassInfoSuccess -> {
                            LogHelper.logInfo("GetSkipTogetherClassInfoResult", "Success")
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = DeviceMgrViewState.UiEvent.GetSkipTogetherClassInfoSuccess(result.response),
                            )
                        }

                        is ApiResult.SkipTogetherClassResult.ClassInfoFailure -> {
                            LogHelper.logInfo("GetSkipTogetherClassInfoResult", "Failure")
                            previousState.copy(isLoading = false, errors = result.cause, uiEvent = null)
                        }

                        is ApiResult.SkipTogetherClassResult.ClassInfoInFlight -> previousState.copy(isLoading = true, errors = null, uiEvent = null)
                    }
                }

                is ApiResult.SkipTogetherBindResult -> {
                    // Student-list results are logged on success and failure. Failure sets errors,
                    // and in-flight leaves loading off.
                    when (result) {
                        is ApiResult.SkipTogetherBindResult.StudentListSuccess -> {
                            LogHelper.logInfo("GetSkipTogetherMacStudentListResult", "Success")
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = DeviceMgrViewState.UiEvent.GetSkipTogetherMacStudentListSuccess(result.response),
                            )
                        }

                        is ApiResult.SkipTogetherBindResult.StudentListFailure -> {
                            LogHelper.logInfo("GetSkipTogetherMacStudentListResult", "Failure")
                            previousState.copy(isLoading = false, errors = result.cause, uiEvent = null)
                        }

                        is ApiResult.SkipTogetherBindResult.StudentListInFlight -> previousState.copy(isLoading = false, errors = null, uiEvent = null)
                    }
                }

                is ApiResult.SkipTogetherResult -> {
                    // Binding here and unbinding in the next group both turn isLoading on while in
                    // flight and report failure through a fail event.
                    when (result) {
                        is ApiResult.SkipTogetherResult.BindStudentSuccess -> {
                            LogHelper.logInfo("BindSkipTogetherMacStudentResult", "Success")
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = DeviceMgrViewState.UiEvent.BindSkipTogetherMacStudentSuccess(result.response),
                            )
                        }

                        is ApiResult.SkipTogetherResult.BindStudentFailure -> {
                            LogHelper.logInfo("BindSkipTogetherMacStudentResult", "Failure")
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = DeviceMgrViewState.UiEvent.BindSkipTogetherMacStudentFail(result.cause),
                            )
                        }

                        is ApiResult.SkipTogetherResult.BindStudentInFlight -> previousState.copy(isLoading = true, errors = null, uiEvent = null)
                    }
                }

                is ApiResult.SkipTogetherStateResult -> {
                    when (result) {
                        is ApiResult.SkipTogetherStateResult.UnbindStudentSuccess -> {
                            LogHelper.logInfo("UnbindSkipTogetherMacStudentResult", "Success")
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = DeviceMgrViewState.UiEvent.UnbindSkipTogetherMacStudentSuccess(result.response),
                            )
                        }

                        is ApiResult.SkipTogetherStateResult.UnbindStudentFailure -> {
                            LogHelper.logInfo("UnbindSkipTogetherMacStudentResult", "Failure")
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = DeviceMgrViewState.UiEvent.UnbindSkipTogetherMacStudentFail(result.cause),
                            )
                        }

                        is ApiResult.SkipTogetherStateResult.UnbindStudentInFlight ->
                            previousState.copy(isLoading = true, errors = null, uiEvent = null)
                    }
                }
            }

        /** Scan-based reducer: fold each intermediate [ApiResult] into the view state. */
        val reducer =
            BiFunction<DeviceMgrViewState, ApiResult, DeviceMgrViewState> { previousState, result ->
                reduce(previousState, result)
            }

        /** Emits the state and, when it carries a [DeviceMgrViewState.UiEvent] or errors,
         *  a copy of it with both cleared. */
        fun clearOneShot(state: DeviceMgrViewState): Observable<DeviceMgrViewState> =
            if (state.uiEvent == null && state.errors == null) {
                // With nothing to clear, a single state is emitted; distinctUntilChanged drops it
                // if it equals the last emitted state. For example, if equality compares fields,
                // an in-flight result that keeps isLoading false and changes nothing after a
                // cleared copy emits nothing.
                Observable.just(state)
            } else {
                // Example: ConnectSuccess yields a state with DelBindSuccess and null errors. The
                // view first gets that state, then the same state with uiEvent null. replay(1)
                // then holds the cleared copy, so a view that subscribes again does not receive
                // the event a second time.
                Observable.just(
                    state,
                    state.copy(errors = null, uiEvent = null),
                )
            }
    }
}
