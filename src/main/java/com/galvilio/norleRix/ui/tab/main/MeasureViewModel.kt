package com.galvilio.norleRix.ui.tab.main

import app.norlerix.sync.ActionProcessor
import sync.SyncResult
import sync.SyncResult.*
import app.norlerix.sync.SkipAction
import app.norlerix.sync.MeasureIntent
import app.norlerix.sync.MeasureViewState
import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.utils.LogHelper
import com.uber.autodispose.autoDisposable
import extensions.notOfType
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject

//- Transforms the events from the view to actions and sends them to the actionProcessorHolder --
//- Combines multiple results from the actionProcessorHolder to a ViewState
//- Emits the ViewState to the view over our 'states' observable
class MeasureViewModel(private val actionProcessorHolder: ActionProcessor) :
    BaseViewModel<MeasureIntent, MeasureViewState>() {

    /**
     * Intents sent before any subscriber would be lost, but autoConnect(0) below subscribes during
     * construction, so none are missed once bindIntents runs.
     */
    private val intentSubject: PublishSubject<MeasureIntent> = PublishSubject.create()

    /**
     * Must stay declared after intentSubject: property initializers run in order, and createStates
     * reads intentSubject, which is still null above it.
     */
    private val states: Observable<MeasureViewState> = createStates()
    /**
     * scan emits initialState first, then one state per SyncResult; its accumulator is the reducer
     * output, not the cleared copy from mapStateSideEffects. distinctUntilChanged drops a state
     * equal to the last one by MeasureViewState equality. replay(1) hands late subscribers the
     * last state, which after an event is the cleared copy. autoConnect(0) starts the chain at
     * construction and keeps it running with no subscriber, so the take(1) on LoadSkipIntent holds
     * for the view model's whole lifetime.
     */
    private fun createStates(): Observable<MeasureViewState> =
        intentSubject.compose(intentTransformer())
            .map(::actionFromIntent)
            .compose(actionProcessorHolder.publishTransformer)
            .scan(MeasureViewState.initialState(), reducer)
            .switchMap { state -> mapStateSideEffects(state) }
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0)

    /**
     * Always the same shared instance, so every caller sees one scan state.
     */
    override fun states(): Observable<MeasureViewState> = states

    //- Forwards the view's intents into the intent subject
    override fun bindIntents(intents: Observable<MeasureIntent>) {
        // The subject itself is the observer: if intents completes or fails, intentSubject
        // terminates and later intents, even from a new bind, are ignored. Each call adds a
        // subscription, disposed through this view model's scope.
        intents.autoDisposable(this).subscribe(intentSubject)
    }

    //- Pure function to map the MeasureIntent to the SkipAction
    private fun actionFromIntent(intent: MeasureIntent): SkipAction {
        // Exhaustive with no else, so a new MeasureIntent subtype will not compile until paired
        // here. Pairs are fixed by this table, not by name, e.g. StopMeasureIntent yields
        // SyncAction.
        return when (intent) {
            is MeasureIntent.LoadSkipIntent -> SkipAction.ResetAction
            is MeasureIntent.GetWXTicketIntent -> SkipAction.GetWxTicketAction(intent.roomBind)
            is MeasureIntent.RefreshSkipIntent -> SkipAction.ExitAction
            is MeasureIntent.ClearSkipIntent -> SkipAction.PauseAction
            is MeasureIntent.StartMeasureIntent -> SkipAction.ClearAction
            is MeasureIntent.ResetSkipIntent -> SkipAction.IdleAction
            is MeasureIntent.SyncSkipIntent -> SkipAction.StopAction
            is MeasureIntent.StopMeasureIntent -> SkipAction.SyncAction
            is MeasureIntent.UploadListIntent -> SkipAction.UploadListAction(
                intent.list,
                intent.isNotSysDataL
            )

            is MeasureIntent.CheckFitbitTokenIntent -> SkipAction.CheckFitbitTokenAction(intent.token)
            is MeasureIntent.FitbitBindIntent -> SkipAction.FitbitBindAction(intent.json)
            is MeasureIntent.SysToFitbitIntent -> SkipAction.SysToFitbitAction(intent.roomSkip)
            is MeasureIntent.GetHUAWEITokenIntent -> SkipAction.GetHuaweiTokenAction(intent.huaweiResp)
            is MeasureIntent.GetHUAWEIOpenIDIntent -> SkipAction.GetHuaweiOpenIdAction(intent.huaweiResp)
            is MeasureIntent.UpLoadHUAWEISkipDataIntent -> SkipAction.UploadHuaweiSkipDataAction(
                intent.roomSkip
            )
        }
    }

    //- Lets only the first LoadSkipIntent through
    private fun intentTransformer() =
        ObservableTransformer<MeasureIntent, MeasureIntent> { observable ->
            observable.publish { shared ->
                Observable.merge(
                    shared.ofType(MeasureIntent.LoadSkipIntent::class.java).take(1),
                    shared.notOfType(MeasureIntent.LoadSkipIntent::class.java)
                )

            }
        }

    /**
     * Kept in the companion so one stateless reducer is shared by all instances.
     */
    private companion object {
        /**
         * Pure apart from logging. previousState is the last reducer output, so it may still hold
         * the last uiEvent; branches that copy without setting uiEvent (RefreshTokenResult
         * Failure and Empty) emit that event again. Most branches set isLoading
         * false and errors null, and set uiEvent only for results the view must act on.
         */
        val reducer = BiFunction<MeasureViewState, SyncResult, MeasureViewState> { previousState, result ->
            when (result) {
                is DeleteAuthResult -> {
                    when (result) {
                        is DeleteAuthResult.Success -> {
                            LogHelper.logInfo(
                                "DeleteHUAWEIAuthorizeResult",
                                "DeleteHUAWEIAuthorizeResult.Success"
                            )
                            previousState.copy(isLoading = false,
                                errors = null,
                                uiEvent = MeasureViewState.UiEvent.DeleteHuaweiAuthorizeSuccess(
                                    result.resp
                                ))
                        }

                        is DeleteAuthResult.Failure -> {
                            LogHelper.logInfo("DeleteHUAWEIAuthorizeResult", "DeleteHUAWEIAuthorizeResult.Failure")
                            previousState.copy(isLoading = false,
                                errors = null,
                                uiEvent = MeasureViewState.UiEvent.DeleteHuaweiAuthorizeFail(
                                    result.error
                                ))
                        }

                        is DeleteAuthResult.Empty ->
                            previousState.copy(isLoading = false, errors = null, uiEvent = null)
                    }
                }

                is HuaweiDataResult -> {
                    when (result) {
                        is HuaweiDataResult.Success -> previousState.copy(isLoading = false,
                                                                          errors = null,
                                                                          uiEvent = MeasureViewState.UiEvent.GetHuaweiActivityDataSuccess(
                                                                              result.huaweiDataResult
                                                                          ))

                        is HuaweiDataResult.Failure -> previousState.copy(isLoading = false,
                                                                          errors = null,
                                                                          uiEvent = MeasureViewState.UiEvent.GetHuaweiActivityDataFail(
                                                                              result.error
                                                                          ))

                        is HuaweiDataResult.Empty -> previousState.copy(isLoading = false,
                                                                        errors = null,
                                                                        uiEvent = null)
                    }
                }

                is HuaweiResult -> {
                    when (result) {
                        is HuaweiResult.Failure -> {
                            LogHelper.logInfo("HUAWEIGetTokenResult", "Failure")
                            // Failure is only logged: with uiEvent and errors null the view gets
                            // no signal. PageListResult, TicketResult, HuaweiAuthResult and
                            // HuaweiResponseResult failures behave the same.
                            previousState.copy(isLoading = false, errors = null, uiEvent = null)
                        }

                        is HuaweiResult.Success -> {
                            LogHelper.logInfo("HUAWEIGetTokenResult", "Success")
                            previousState.copy(isLoading = false,
                                               errors = null,
                                               uiEvent = MeasureViewState.UiEvent.GetHuaweiTokenSuccess(
                                                   result.resp
                                               ))
                        }

                        is HuaweiResult.Empty -> {
                            LogHelper.logInfo("HUAWEIGetTokenResult", "InFlight")
                            previousState.copy(isLoading = false, errors = null, uiEvent = null)
                        }
                    }
                }

                is ItemListResult -> {
                    when (result) {
                        is ItemListResult.Success -> {
                            LogHelper.logInfo("HUAWEIGetPrivacyResult", "Success")
                            previousState.copy(isLoading = false,
                                               errors = null,
                                               uiEvent = MeasureViewState.UiEvent.GetHuaweiPrivacySuccess(
                                                   result.resp
                                               ))
                        }

                        is ItemListResult.Empty -> {
                            LogHelper.logInfo("HUAWEIGetPrivacyResult", "InFlight")
                            previousState.copy(isLoading = false, errors = null, uiEvent = null)
                        }

                        is ItemListResult.Failure -> {
                            LogHelper.logInfo("HUAWEIGetPrivacyResult", "Failure")
                            previousState.copy(isLoading = false,
                                               errors = null,
                                               uiEvent = MeasureViewState.UiEvent.RefreshTokenHuaweiTokenFail(
                                                   result.error
                                               ))
                        }
                    }
                }

                is PageListResult -> {
                    when (result) {
                        is PageListResult.Success -> {
                            LogHelper.logInfo("GetTodaySkipDataResult", "Success")
                            previousState.copy(isLoading = false,
                                               errors = null,
                                               uiEvent = MeasureViewState.UiEvent.GetTodaySkipSuccess(
                                                   result.list
                                               ))
                        }

                        is PageListResult.Empty -> {
                            LogHelper.logInfo("GetTodaySkipDataResult", "InFlight")
                            previousState.copy(isLoading = false, errors = null, uiEvent = null)
                        }

                        is PageListResult.Failure -> {
                            LogHelper.logInfo("GetTodaySkipDataResult", "Failure")
                            previousState.copy(isLoading = false, errors = null, uiEvent = null)
                        }
                    }
                }

                is CommonResponse -> {
                    // Failure yields FitbitCheckFail, the same event as FitbitCheckResult.Failure,
                    // so the view cannot tell the two apart by event type.
                    when (result) {
                        is CommonResponse.Success ->
                            previousState.copy(isLoading = false, errors = null, uiEvent = null)

                        is CommonResponse.Failure ->
                            previousState.copy(
                                isLoading = false,
                                errors = null,
                                uiEvent = MeasureViewState.UiEvent.FitbitCheckFail(result.error)
                            )

                        is CommonResponse.Empty ->
                            previousState.copy(isLoading = false, errors = null, uiEvent = null)
                    }
                }

                is CommonResult -> {
                    when (result) {
                        is CommonResult.Success -> {
                            LogHelper.logInfo("SkipDataUploadResult", "Success")
                            // The event always carries CommonResp(1); nothing from the result is
                            // passed on.
                            previousState.copy(isLoading = false,
                                               errors = null,
                                               uiEvent = MeasureViewState.UiEvent.UpLoadSkipListSuccess(
                                                   CommonResp(1)
                                               ))
                        }

                        is CommonResult.Failure -> {
                            LogHelper.logInfo("SkipDataUploadResult", "Failure")
                            previousState.copy(isLoading = false,
                                               errors = null,
                                               uiEvent = MeasureViewState.UiEvent.UpLoadSkipListFail(
                                                   result.error
                                               ))
                        }

                        is CommonResult.Empty -> {
                            LogHelper.logInfo("SkipDataUploadResult", "InFlight")
                            previousState.copy(isLoading = false, errors = null, uiEvent = null)
                        }
                    }
                }

                is TicketResult -> {
                    when (result) {
                        is TicketResult.Success -> {
                            LogHelper.logInfo("GetWXTicketResult", "Success")
                            previousState.copy(isLoading = false,
                                               errors = null,
                                               uiEvent = MeasureViewState.UiEvent.GetWxTicketSuccess(
                                                   result.resp
                                               ))
                        }

                        is TicketResult.Failure -> {
                            LogHelper.logInfo("GetWXTicketResult", "Failure")
                            previousState.copy(isLoading = false, errors = null, uiEvent = null)
                        }

                        is TicketResult.Empty -> {
                            LogHelper.logInfo("GetWXTicketResult", "InFlight")
                            previousState.copy(isLoading = false, errors = null, uiEvent = null)
                        }
                    }
                }

                is IdleResult -> {
                    LogHelper.logInfo("MeasureResult", "InitialResult")
                    // uiEvent and errors are cleared, so an event already shown is not emitted again;
                    // isLoading carries over.
                    previousState.copy(uiEvent = null, errors = null)
                }

                is HuaweiAuthResult -> {
                    when (result) {
                        is HuaweiAuthResult.Failure -> {
                            LogHelper.logInfo("HUAWEIGetOpenIDResult", "Failure")
                            previousState.copy(isLoading = false, errors = null, uiEvent = null)
                        }

                        is HuaweiAuthResult.Success -> {
                            LogHelper.logInfo("HUAWEIGetOpenIDResult", "Success")
                            previousState.copy(isLoading = false,
                                               errors = null,
                                               uiEvent = MeasureViewState.UiEvent.GetHuaweiOpenIdSuccess(
                                                   result.resp
                                               ))
                        }

                        is HuaweiAuthResult.Empty -> {
                            LogHelper.logInfo("HUAWEIGetOpenIDResult", "InFlight")
                            previousState.copy(isLoading = false, errors = null, uiEvent = null)
                        }
                    }
                }

                is HuaweiResponseResult -> {
                    when (result) {
                        is HuaweiResponseResult.Failure -> {
                            LogHelper.logInfo("HUAWEIUploadSkipDataResult", "Failure")
                            previousState.copy(isLoading = false, errors = null, uiEvent = null)
                        }

                        is HuaweiResponseResult.Success -> {
                            LogHelper.logInfo("HUAWEIUploadSkipDataResult", "Success")
                            previousState.copy(isLoading = false,
                                               errors = null,
                                               uiEvent = MeasureViewState.UiEvent.UploadHuaweiSkipDataSuccess(
                                                   result.resp
                                               ))
                        }

                        is HuaweiResponseResult.Empty -> {
                            LogHelper.logInfo("HUAWEIUploadSkipDataResult", "InFlight")
                            previousState.copy(isLoading = false, errors = null, uiEvent = null)
                        }
                    }
                }

                is CommonAck -> {
                    when (result) {
                        is CommonAck.Failure -> {
                            LogHelper.logInfo("FitbitBindResult", "Failure")
                            // UiEvent.None is non-null, so mapStateSideEffects still emits this
                            // state followed by a cleared copy, unlike branches that use null.
                            previousState.copy(isLoading = false,
                                               errors = null,
                                               uiEvent = MeasureViewState.UiEvent.None)
                        }

                        is CommonAck.Success -> {
                            LogHelper.logInfo("FitbitBindResult", "Success")
                            previousState.copy(isLoading = false,
                                               errors = null,
                                               uiEvent = MeasureViewState.UiEvent.FitbitBindSuccess(
                                                   result.resp
                                               ))
                        }

                        is CommonAck.Loading -> {
                            LogHelper.logInfo("FitbitBindResult", "InFlight")
                            previousState.copy(isLoading = false, errors = null, uiEvent = null)
                        }
                    }
                }

                is FitbitCheckResult -> {
                    when (result) {
                        is FitbitCheckResult.Failure -> {
                            LogHelper.logInfo("FitbitCheckResult", "Failure")
                            previousState.copy(isLoading = false,
                                               errors = null,
                                               uiEvent = MeasureViewState.UiEvent.FitbitCheckFail(
                                                   result.error
                                               ))
                        }

                        is FitbitCheckResult.Success -> {
                            LogHelper.logInfo("FitbitCheckResult", "Success")
                            previousState.copy(isLoading = false,
                                               errors = null,
                                               uiEvent = MeasureViewState.UiEvent.FitbitCheckSuccess(
                                                   result.resp
                                               ))
                        }

                        is FitbitCheckResult.Empty -> {
                            LogHelper.logInfo("FitbitCheckResult", "InFlight")
                            previousState.copy(isLoading = false, errors = null, uiEvent = null)
                        }
                    }
                }

                is RefreshResult -> {
                    when (result) {
                        is RefreshResult.Failure -> {
                            LogHelper.logInfo("RefreshTokenResult", "Failure")
                            // copy() with no arguments keeps isLoading, errors and the previous
                            // uiEvent.
                            previousState.copy()
                        }

                        is RefreshResult.Success -> {
                            LogHelper.logInfo("RefreshTokenResult", "Success")
                            // isLoading is left as it was, unlike the other Success branches.
                            previousState.copy(errors = null,
                                               uiEvent = MeasureViewState.UiEvent.RefreshToken(
                                                   result.resp
                                               ))
                        }

                        is RefreshResult.Empty -> {
                            LogHelper.logInfo("RefreshTokenResult", "InFlight")
                            previousState.copy()
                        }
                    }
                }

                is ListResult -> {
                    when (result) {
                        is ListResult.Failure -> {
                            LogHelper.logInfo("QueryNotSysResult", "Failure")
                            // Only branch that sets isLoading true; it stays true until a later
                            // result sets it false.
                            previousState.copy(isLoading = true, errors = null, uiEvent = null)
                        }

                        is ListResult.Success -> {
                            LogHelper.logInfo("QueryNotSysResult", "Success")
                            previousState.copy(isLoading = false,
                                               errors = null,
                                               uiEvent = MeasureViewState.UiEvent.QueryNotSysSuccess(
                                                   result.list
                                               ))
                        }

                        is ListResult.Empty -> {
                            LogHelper.logInfo("QueryNotSysResult", "InFlight")
                            previousState.copy(isLoading = false, errors = null, uiEvent = null)
                        }
                    }
                }
            }
        }

        //- Re-emits the state with uiEvent and errors cleared once they have been delivered
        fun mapStateSideEffects(state: MeasureViewState): Observable<MeasureViewState> {
            // A state with no event or error passes once. Example: a Success with event E emits
            // S{E} then S{null}; a following Empty result reduces to S{null}, which
            // distinctUntilChanged drops.
            return if ((state.uiEvent == null) && (state.errors == null)) {
                Observable.just(state)
            }
            else {
                // The cleared copy comes last so replay(1) holds it and a resubscribing view does
                // not receive the event twice. just emits synchronously, so switchMap never cuts
                // the pair short.
                Observable.just(state, state.copy(uiEvent = null, errors = null))
            }
        }
    }
}
