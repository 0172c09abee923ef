/*
 * Turns SkipAction streams into SyncResult streams: each typed transformer flatMaps its actions
 * through one handler object, and most of those handlers are built with this processor. The
 * onProcess methods map a single reply into a one-item Observable, as a Success or as a Failure
 * that wraps a SimpleMessageError. A failed reply therefore travels as a value rather than as a
 * stream error. The repository and schedulers are public, and the handler objects receive this
 * processor.
 */
package app.norlerix.sync

import android.text.TextUtils
import app.api.SchedulerProvider
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.DeleteHUAWEIAuth
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.FitbitCheckResp
import com.galvilio.norleRix.entity.GetTicketResp
import com.galvilio.norleRix.entity.HUAWEIDataResult
import com.galvilio.norleRix.entity.HUAWEIResp
import com.galvilio.norleRix.entity.HUAWEIResponse
import com.galvilio.norleRix.entity.RefreshTokenResp
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.LogHelper
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import sync.SyncResult

/**
 * The home tab's action processor: one transformer per SkipAction (SharedEventSplitter routes
 * them through publishTransformer), and the handlers that turn each reply into a SyncResult.
 */
class ActionProcessor(
    val repository: SkipRepository,
    val schedulers: SchedulerProvider
) {

    /**
     * ResetAction goes through EmptyResultMapper, which is not given this processor.
     */
    val clearTransformer = ObservableTransformer<SkipAction.ResetAction, SyncResult> { actions -> clearActions(actions) }

    /**
     * The action type, not the property name, decides the handler: UploadListAction goes to
     * UploadListActionHandler.
     */
    val deleteHuaweiAuthAction = ObservableTransformer<SkipAction.UploadListAction, SyncResult> { actions -> deleteAuthActions(actions) }

    /**
     * FitbitBindAction goes to FitbitBindHandler.
     */
    val huaweiSkipDataTransformer = ObservableTransformer<SkipAction.FitbitBindAction, SyncResult> { actions -> loadHuaweiActions(actions) }

    /**
     * CheckFitbitTokenAction goes to CheckFitbitTokenHandler.
     */
    val wxTicketTransformer = ObservableTransformer<SkipAction.CheckFitbitTokenAction, SyncResult> { actions -> fitbitActions(actions) }

    /**
     * PauseAction goes to RefreshApiResultMapper.
     */
    val writeTransformer = ObservableTransformer<SkipAction.PauseAction, SyncResult> { actions -> refreshActions(actions) }

    /**
     * ExitAction goes to DeleteHuaweiAuthAction.
     */
    val userTransformer = ObservableTransformer<SkipAction.ExitAction, SyncResult> { actions -> fetchAuthActions(actions) }

    /**
     * GetWxTicketAction goes to WxTicketMapper.
     */
    val syncTransformer = ObservableTransformer<SkipAction.GetWxTicketAction, SyncResult> { actions -> syncHuaweiActions(actions) }

    /**
     * GetHuaweiTokenAction goes to TokenRequestMapper.
     */
    val fetchTransformer = ObservableTransformer<SkipAction.GetHuaweiTokenAction, SyncResult> { actions -> handleSkipDataActions(actions) }

    /**
     * SyncAction goes to PrivacyResultMapper.
     */
    val measureTransformer = ObservableTransformer<SkipAction.SyncAction, SyncResult> { actions -> querySysActions(actions) }

    /**
     * GetHuaweiOpenIdAction goes to SkipDataRequestMapper.
     */
    val fetchOpenIdTransformer = ObservableTransformer<SkipAction.GetHuaweiOpenIdAction, SyncResult> { actions -> queryMeasureActions(actions) }

    /**
     * UploadHuaweiSkipDataAction goes to GetOpenIdAction.
     */
    val uploadSkipDataAction = ObservableTransformer<SkipAction.UploadHuaweiSkipDataAction, SyncResult> { actions -> queryFitbitActions(actions) }

    /**
     * IdleAction goes to HuaweiActivityDataHandler.
     */
    val phoneTransformer = ObservableTransformer<SkipAction.IdleAction, SyncResult> { actions -> fetchTicketActions(actions) }

    /**
     * StopAction goes to NotSysDataHandler.
     */
    val restoreTransformer = ObservableTransformer<SkipAction.StopAction, SyncResult> { actions -> writeActions(actions) }

    /**
     * ClearAction goes to TodaySkipDataMapper.
     */
    val checkFitbitAction = ObservableTransformer<SkipAction.ClearAction, SyncResult> { actions -> syncFitbitActions(actions) }

    /**
     * SysToFitbitAction goes to SysFitbitHandler.
     */
    val bindAccountAction = ObservableTransformer<SkipAction.SysToFitbitAction, SyncResult> { actions -> restoreActions(actions) }

    /**
     * Accepts the untyped SkipAction stream, whereas every other transformer here accepts just one
     * action subtype.
     */
    val publishTransformer = ObservableTransformer<SkipAction, SyncResult> { actions -> publishActions(actions) }

    /**
     * Code "0" is success and the payload is ignored, because Success always carries
     * CommonResp(1). Any other code becomes a Failure holding the server message that
     * InputValidator gives for that code.
     */
    fun onProcessBindResult(response: BaseResponse<*>): Observable<SyncResult.CommonAck> =
        if (response.code == "0") {
            Observable.just(SyncResult.CommonAck.Success(CommonResp(1)))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
            .map(SyncResult.CommonAck::Failure)

    /**
     * Only a null authorisation fails, and its text comes from the fixed getErrorMessage(222), not
     * from the server.
     */
    fun onProcessDeleteHUAWEIAuthorizeResult(auth: DeleteHUAWEIAuth?): Observable<SyncResult.DeleteAuthResult> =
        if (auth != null) {
            Observable.just(SyncResult.DeleteAuthResult.Success(auth))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getErrorMessage(222)))
            .map(SyncResult.DeleteAuthResult::Failure)

    /**
     * Same rule as the Huawei deletion mapper: any non-null reply is a Success, and null gets the
     * same fixed message.
     */
    fun onProcessFitbitCheckResult(resp: FitbitCheckResp?): Observable<SyncResult.FitbitCheckResult> =
        if (resp != null) {
            Observable.just(SyncResult.FitbitCheckResult.Success(resp))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getErrorMessage(222)))
            .map(SyncResult.FitbitCheckResult::Failure)

    /**
     * Never fails, so an empty list is still a Success, unlike in onProcessNotSysDataResult.
     */
    fun onProcessGetTodaySkipDataResult(list: List<Any>): Observable<SyncResult.PageListResult> {
        LogHelper.logInfo("onProcessGetTodaySkipDataResult", "查询结果")
        return Observable.just(SyncResult.PageListResult.Success(list))
    }

    /**
     * Success casts data to GetTicketResp. Other codes get the fixed getErrorMessage(222) text
     * rather than the server message for that code, unlike onProcessRefreshTokenResult.
     */
    fun onProcessGetWXTicketResult(response: BaseResponse<*>): Observable<SyncResult.TicketResult> =
        if (response.code == "0") {
            Observable.just(SyncResult.TicketResult.Success(response.data as GetTicketResp))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getErrorMessage(222)))
            .map(SyncResult.TicketResult::Failure)

    /**
     * There is no response code here, so a null result fails with the server message for an empty
     * code.
     */
    fun onProcessHUAWEIGetActivityDataResult(result: HUAWEIDataResult?): Observable<SyncResult.HuaweiDataResult> =
        if (result != null) {
            Observable.just(SyncResult.HuaweiDataResult.Success(result))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage("")))
            .map(SyncResult.HuaweiDataResult::Failure)

    /**
     * Only open_id is checked. TextUtils.isEmpty treats null and "" alike, so either one is a
     * Failure.
     */
    fun onProcessHUAWEIGetOpenIDResult(resp: HUAWEIResp): Observable<SyncResult.HuaweiAuthResult> =
        if (!TextUtils.isEmpty(resp.open_id)) {
            Observable.just(SyncResult.HuaweiAuthResult.Success(resp))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage("")))
            .map(SyncResult.HuaweiAuthResult::Failure)

    fun onProcessHUAWEIGetPrivacyResult(list: List<Any>?): Observable<SyncResult.ItemListResult> =
        if (list != null) {
            Observable.just(SyncResult.ItemListResult.Success(list))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage("")))
            .map(SyncResult.ItemListResult::Failure)

    /**
     * The same check as the open-id mapper, applied to access_token instead.
     */
    fun onProcessHUAWEIGetTokenResult(resp: HUAWEIResp): Observable<SyncResult.HuaweiResult> =
        if (!TextUtils.isEmpty(resp.access_token)) {
            Observable.just(SyncResult.HuaweiResult.Success(resp))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage("")))
            .map(SyncResult.HuaweiResult::Failure)

    /**
     * A reply whose id is empty or null counts as a failed upload.
     */
    fun onProcessHUAWEIUploadSkipDataResult(response: HUAWEIResponse): Observable<SyncResult.HuaweiResponseResult> =
        if (!TextUtils.isEmpty(response.id)) {
            Observable.just(SyncResult.HuaweiResponseResult.Success(response))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage("")))
            .map(SyncResult.HuaweiResponseResult::Failure)

    /**
     * An empty list is a Failure with getErrorMessage(1), and any non-empty list is a Success.
     */
    fun onProcessNotSysDataResult(list: List<Any>): Observable<SyncResult.ListResult> {
        LogHelper.logInfo("onProcessNotSysDataResult", "查询结果")
        return if (list.isNotEmpty()) {
            Observable.just(SyncResult.ListResult.Success(list))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getErrorMessage(1)))
            .map(SyncResult.ListResult::Failure)
    }

    /**
     * On code "0" the data is cast to RefreshTokenResp. Other codes carry the server message for
     * that code.
     */
    fun onProcessRefreshTokenResult(response: BaseResponse<*>): Observable<SyncResult.RefreshResult> =
        if (response.code == "0") {
            Observable.just(SyncResult.RefreshResult.Success(response.data as RefreshTokenResp))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
            .map(SyncResult.RefreshResult::Failure)

    /**
     * The response is never read, so every reply, whatever its code, becomes
     * Success(CommonResp(1)).
     */
    fun onProcessSysFitbitResult(response: BaseResponse<*>): Observable<SyncResult.CommonResponse> =
        Observable.just(SyncResult.CommonResponse.Success(CommonResp(1)))

    /**
     * Same code rule as onProcessBindResult, but here success carries CommonResp(3).
     */
    fun onProcessUploadSkipListResult(response: BaseResponse<*>): Observable<SyncResult.CommonResult> =
        if (response.code == "0") {
            Observable.just(SyncResult.CommonResult.Success(CommonResp(3)))
        } else Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(response.code)))
            .map(SyncResult.CommonResult::Failure)

    /**
     * Each helper is an extension on ActionProcessor so that it can pass the processor to its
     * handler. The handler is built once each time its transformer is applied, and every action on
     * that stream shares it. Because of flatMap, requests started by several actions can overlap
     * and their results interleave.
     */
    companion object {
        private fun clearActions(action: Observable<SkipAction.ResetAction>): Observable<SyncResult> =
            action.flatMap { EmptyResultMapper(it) }

        private fun ActionProcessor.fitbitActions(actions: Observable<SkipAction.CheckFitbitTokenAction>): Observable<SyncResult> {
            val function = CheckFitbitTokenHandler(this)
            return actions.flatMap { function(it) }
        }

        private fun ActionProcessor.queryFitbitActions(actions: Observable<SkipAction.UploadHuaweiSkipDataAction>): Observable<SyncResult> {
            val function = GetOpenIdAction(this)
            return actions.flatMap { function(it) }
        }

        private fun ActionProcessor.deleteAuthActions(actions: Observable<SkipAction.UploadListAction>): Observable<SyncResult> {
            val function = UploadListActionHandler(this)
            return actions.flatMap { function(it) }
        }

        private fun ActionProcessor.loadHuaweiActions(actions: Observable<SkipAction.FitbitBindAction>): Observable<SyncResult> {
            val function = FitbitBindHandler(this)
            return actions.flatMap { function(it) }
        }

        private fun ActionProcessor.refreshActions(actions: Observable<SkipAction.PauseAction>): Observable<SyncResult> {
            val function = RefreshApiResultMapper(this)
            return actions.flatMap { function(it) }
        }

        private fun ActionProcessor.fetchAuthActions(actions: Observable<SkipAction.ExitAction>): Observable<SyncResult> {
            val function = DeleteHuaweiAuthAction(this)
            return actions.flatMap { function(it) }
        }

        private fun ActionProcessor.fetchTicketActions(actions: Observable<SkipAction.IdleAction>): Observable<SyncResult> {
            val function = HuaweiActivityDataHandler(this)
            return actions.flatMap { function(it) }
        }

        private fun ActionProcessor.syncHuaweiActions(actions: Observable<SkipAction.GetWxTicketAction>): Observable<SyncResult> {
            val function = WxTicketMapper(this)
            return actions.flatMap { function(it) }
        }

        private fun ActionProcessor.handleSkipDataActions(actions: Observable<SkipAction.GetHuaweiTokenAction>): Observable<SyncResult> {
            val function = TokenRequestMapper(this)
            return actions.flatMap { function(it) }
        }

        private fun ActionProcessor.querySysActions(actions: Observable<SkipAction.SyncAction>): Observable<SyncResult> {
            val function = PrivacyResultMapper(this)
            return actions.flatMap { function(it) }
        }

        private fun ActionProcessor.queryMeasureActions(actions: Observable<SkipAction.GetHuaweiOpenIdAction>): Observable<SyncResult> {
            val function = SkipDataRequestMapper(this)
            return actions.flatMap { function(it) }
        }

        private fun ActionProcessor.syncFitbitActions(actions: Observable<SkipAction.ClearAction>): Observable<SyncResult> {
            val function = TodaySkipDataMapper(this)
            return actions.flatMap { function(it) }
        }

        private fun ActionProcessor.restoreActions(actions: Observable<SkipAction.SysToFitbitAction>): Observable<SyncResult> {
            val function = SysFitbitHandler(this)
            return actions.flatMap { function(it) }
        }

        private fun ActionProcessor.writeActions(actions: Observable<SkipAction.StopAction>): Observable<SyncResult> {
            val function = NotSysDataHandler(this)
            return actions.flatMap { function(it) }
        }

        // Shares one subscription to the incoming actions among the split streams.
        private fun ActionProcessor.publishActions(actions: Observable<SkipAction>): Observable<SyncResult> {
            // One SharedEventSplitter is created per application of publishTransformer and
            // receives the already shared stream. What it returns is what publishTransformer
            // emits.
            val function = SharedEventSplitter(this)
            return actions.publish { function(it) }
        }
    }
}
