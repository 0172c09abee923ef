/*
 * Builds, for each kind of device-management action, a stream of ApiResult values and joins them
 * into one transformer over the action stream. Each action is flat-mapped through transformer()
 * into a repository call, and several of these calls go through request() or checked(). Those turn
 * a response code other than "0" into an error and then every error into a failure result. Work is
 * subscribed on the io scheduler and observed on the ui scheduler, with an in-flight result put in
 * front where a flow has one. Some flows are built by helper objects that receive this processor.
 */
package app.actions

import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.GetSdkIDResp
import com.galvilio.norleRix.entity.GetTicketResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.OTAResp
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.entity.skip_together.SkipTogetherBindListInfo
import com.galvilio.norleRix.entity.skip_together.SkipTogetherClassInfo
import com.galvilio.norleRix.entity.skip_together.SkipTogetherResultInfo
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import mvi.ApiResult

/**
 * Turns device actions into result streams that do their work on the io scheduler and
 * deliver on the ui scheduler.
 */
open class ActionProcessor(
    val repository: DeviceMgrRepository,
    val schedulers: SchedulerProvider
) {

    /** A response whose code is not "0" becomes an error carrying the server code's text. */
    private fun <T> checked(resp: BaseResponse<T>, success: (T) -> ApiResult): Observable<ApiResult> =
            if (resp.code == "0") Observable.just(success(resp.data))
            else Observable.error(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code)))

    /**
     * A response with a code other than "0" becomes an error, so the flow's onErrorReturn reports it as a
     * RemoveFailure, the same way as a failed request.
     */
    private fun onProcessSettingResult(it: BaseResponse<UserSettingResp>): Observable<ApiResult> =
            checked(it) { ApiResult.UserSettingResult.RemoveSuccess(it) }

    /**
     * Setting flow.
     * Emits the start event first; a failed request ends in a fail event instead of an error.
     */
    val settingFlow: (DeviceMgrAction.RefreshAction) -> ObservableSource<ApiResult> = {
        repository.saveSetting(it.value)
                .toObservable()
                .flatMap(this::onProcessSettingResult)
                .onErrorReturn(ApiResult.UserSettingResult::RemoveFailure)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(ApiResult.UserSettingResult.RemoveInFlight)
    }

    /**
     * Shared chain for a single request. The response passes checked(), and onErrorReturn then
     * turns both a failed request and a non-"0" code into failure(...), so the stream completes
     * instead of erroring. This matters because an error here would reach the flatMap in
     * transformer() and end the whole action stream. startWith sits after observeOn, so inFlight
     * is emitted at once on the subscribing thread, ahead of the result delivered on the ui
     * scheduler. Example: code "5" yields inFlight, then failure(SimpleMessageError).
     */
    private fun <T> request(source: Flowable<BaseResponse<T>>, success: (T) -> ApiResult,
                            failure: (Throwable) -> ApiResult, inFlight: ApiResult): Observable<ApiResult> =
            source.toObservable()
                    .flatMap { checked(it, success) }
                    .onErrorReturn(failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(inFlight)

    /**
     * Flat-maps every action into its own result stream; with flatMap, the streams of overlapping
     * actions run side by side and their results may interleave.
     */
    private fun <A> transformer(work: (A) -> ObservableSource<out ApiResult>) =
            ObservableTransformer<A, ApiResult> { actions -> actions.flatMap { work(it) } }

    /**
     * Only the code is checked; the response's data is dropped and a fixed CommonResp(3) is
     * wrapped instead.
     */
    fun onProcessDelBindResult(resp: BaseResponse<CommonResp>) = checked(resp) { ApiResult.CommonResult.ConnectSuccess(CommonResp(3)) }
    /**
     * Each of these checks the code the same way and hands the response data to the named result
     * constructor.
     */
    fun onDownloadOtaResult(resp: BaseResponse<CommonResp>) = checked(resp, ApiResult.CommonQueryResult::ProductSuccess)
    fun onGetDeviceOtaInfoResult(resp: BaseResponse<OTAResp>) = checked(resp, ApiResult.OtaResult::BindSuccess)
    fun onProcessGetSettingResult(resp: BaseResponse<LoginResp>) = checked(resp, ApiResult.LoginResult2::MacListSuccess)
    fun onProcessBindSkipTogetherMacStudent(resp: BaseResponse<SkipTogetherResultInfo>) =
            checked(resp, ApiResult.SkipTogetherResult::BindStudentSuccess)
    fun onProcessUnbindSkipTogetherMacStudent(resp: BaseResponse<SkipTogetherResultInfo>) =
            checked(resp, ApiResult.SkipTogetherStateResult::UnbindStudentSuccess)
    fun onProcessGetSkipTogetherClassInfoResult(resp: BaseResponse<SkipTogetherClassInfo>) =
            checked(resp, ApiResult.SkipTogetherClassResult::ClassInfoSuccess)

    /**
     * Unlike request(), this has no code check and no in-flight result: every value the repository
     * emits becomes DeviceConnectSuccess as is, and an error becomes DeviceConnectFailure.
     */
    val deviceListTransformer = transformer<DeviceMgrAction.LoadAction> {
        repository.loadDevices().toObservable()
                .map<ApiResult>(ApiResult.ListResult::DeviceConnectSuccess)
                .onErrorReturn(ApiResult.ListResult::DeviceConnectFailure)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
    }
    /**
     * The handler is created once, when this property is initialized, and receives this processor;
     * its method then runs for each action.
     */
    val commonTransformer = transformer(DelBindHandler(this)::handleDelBind)
    val modifyNameTransformer = transformer<DeviceMgrAction.UpdateNameAction> {
        // validateNameLength returns -1 for an accepted name. Any other value is turned into a
        // message and emitted at once as DeviceListFailure, with no request and no in-flight
        // result. On success the response data is dropped and CommonResp(2) is sent.
        val checkRet = InputValidator.validateNameLength(it.name)
        if (checkRet != -1) Observable.just(ApiResult.CommonActionResult.DeviceListFailure(
                Errors.SimpleMessageError(InputValidator.getErrorMessage(checkRet))))
        else request(repository.modifyName(it.name, it.deviceId), { ApiResult.CommonActionResult.DeviceListSuccess(CommonResp(2)) },
                ApiResult.CommonActionResult::DeviceListFailure, ApiResult.CommonActionResult.DeviceListInFlight)
    }
    val loginTransformer = transformer(SettingHandler(this)::handleSetting)
    /**
     * settingFlow is read when this property is initialized, so it has to stay declared above this
     * line, or null would be passed in.
     */
    val userSettingsTransformer = transformer(settingFlow)
    val otaInfoTransformer = transformer(OtaInfoHandler(this)::handleOtaInfo)
    val macListTransformer = transformer(OtaDownloadHandler(this)::handleOtaDownload)
    /**
     * Unlike the handlers above, a new ClassInfoRef is built for each action, and its getClassInfo
     * supplies the stream for each response.
     */
    val skipTogetherClassTransformer = transformer<DeviceMgrAction.RemoveDeviceAction> {
        (repository.remoteDataSource as RemoteDataSource).getStudentList(it.value).toObservable()
                .flatMap(ClassInfoRef(this)::getClassInfo)
                .onErrorReturn(ApiResult.SkipTogetherClassResult::ClassInfoFailure)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .startWith(ApiResult.SkipTogetherClassResult.ClassInfoInFlight)
    }
    val skipTogetherBindTransformer = transformer<DeviceMgrAction.StudentListAction> {
        request((repository.remoteDataSource as RemoteDataSource).getMacList(it.value),
                { r: SkipTogetherBindListInfo -> ApiResult.SkipTogetherBindResult.StudentListSuccess(r) },
                ApiResult.SkipTogetherBindResult::StudentListFailure, ApiResult.SkipTogetherBindResult.StudentListInFlight)
    }
    val ticketTransformer = transformer<DeviceMgrAction.WxTicketAction> {
        request(repository.requestWxTicket(it.value), { r: GetTicketResp -> ApiResult.TicketResult.WxTicketSuccess(r) },
                ApiResult.TicketResult::WxTicketFailure, ApiResult.TicketResult.WxTicketInFlight)
    }
    val sdkIdTransformer = transformer<DeviceMgrAction.WxSdkIdAction> {
        request(repository.requestWxSdkId(it.value), { r: GetSdkIDResp -> ApiResult.SdkIdResult.WxSdkIdSuccess(r) },
                ApiResult.SdkIdResult::WxSdkIdFailure, ApiResult.SdkIdResult.WxSdkIdInFlight)
    }
    val skipTogetherResultTransformer = transformer(BindMacStudentHandler(this)::handleBind)
    val unbindStudentTransformer = transformer(UnbindMacStudentHandler(this)::handleUnbind)

    /** Routes each action to its flow (ActionStreamSplitter); the view model composes this. */
    val publishTransformer = ObservableTransformer<DeviceMgrAction, ApiResult> { actions ->
        actions.publish(ActionStreamSplitter(this)::splitActions)
    }
}
