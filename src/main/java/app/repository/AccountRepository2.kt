/*
 * Turns streams of AccountAction events into streams of AccountResult values by making one remote
 * call per incoming event. Each public flow is a lambda that flatMaps its event type onto a call
 * on remoteData or its getService(). A private helper then hands the response to
 * RemoteResultConverter, and any error becomes that result type's Failure. The call is subscribed
 * on the io scheduler and observed on the ui scheduler. The flows share only the two constructor
 * arguments, so they can be wired up independently and in any order.
 */
package app.repository

import app.api.SchedulerProvider
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.BingDevResp
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.SoundFileResp
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.entity.WatchAuthorizeResp
import com.galvilio.norleRix.entity.bg_image.ICABgImageResult
import com.galvilio.norleRix.entity.course.CourseResultInfo
import io.reactivex.Observable

/**
 * schedulers supplies the io and ui schedulers used by every flow. remoteData is the only source
 * of network work, called either directly or through getService().
 */
class AccountRepository2(private val schedulers: SchedulerProvider,
                         private val remoteData: RemoteDataSource) {

    /**
     * These helpers are passed as function references to flatMap. They return an Observable, so
     * whatever the converter emits is passed downstream. An exception thrown inside one is routed
     * to onError and then caught by the flow's onErrorReturn.
     */
    private fun onProcessInitResult(response: BaseResponse<LoginResp>): Observable<AccountResult.LoginResult2> =
            RemoteResultConverter.toLoginResult2(response)

    /**
     * The helpers at 19, 22, 25, 52 and 55 all take BaseResponse<LoginResp>. They differ only in
     * which converter they call and so which AccountResult subtype they produce.
     */
    private fun onProcessGetWXSettingResult(response: BaseResponse<LoginResp>): Observable<AccountResult.LoginSessionResult> =
            RemoteResultConverter.toLoginSessionResult(response)

    private fun onProcessGetSubListResult(response: BaseResponse<LoginResp>): Observable<AccountResult.LoginInfoResult> =
            RemoteResultConverter.toLoginInfoResult(response)

    private fun onProcessGetBgInfoListResult(response: BaseResponse<ICABgImageResult>): Observable<AccountResult.BgImageResult> =
            RemoteResultConverter.toBgImageResult(response)

    /**
     * The helpers at 31, 34 and 37 share the CourseResultInfo payload type but produce three
     * different result types.
     */
    private fun onProcessGetCourseListResult(response: BaseResponse<CourseResultInfo>): Observable<AccountResult.CourseListResult> =
            RemoteResultConverter.toCourseListResult(response)

    private fun onProcessGetCourseActionListResult(response: BaseResponse<CourseResultInfo>): Observable<AccountResult.CourseResult> =
            RemoteResultConverter.toCourseResult(response)

    private fun onProcessGetCourseVideoListResult(response: BaseResponse<CourseResultInfo>): Observable<AccountResult.CourseDetailResult> =
            RemoteResultConverter.toCourseDetailResult(response)

    /**
     * CommonResp feeds two result types: CommonAltResult for downloadTransFlow and CommonResult
     * for downloadTransRequest.
     */
    private fun onProcessDownloadTransResult(response: BaseResponse<CommonResp>): Observable<AccountResult.CommonAltResult> =
            RemoteResultConverter.toCommonAltResult(response)

    private fun onProcessDownloadTransRequestResult(response: BaseResponse<CommonResp>): Observable<AccountResult.CommonResult> =
            RemoteResultConverter.toCommonResult(response)

    private fun onProcessDevBindResult(response: BaseResponse<BingDevResp>): Observable<AccountResult.DevBindResult> =
            RemoteResultConverter.toDevBindResult(response)

    private fun onProcessSettingResult(response: BaseResponse<UserSettingResp>): Observable<AccountResult.SettingResult> =
            RemoteResultConverter.toSettingResult(response)

    private fun onProcessSysServerSkipDataResult(response: BaseResponse<LoginResp>): Observable<AccountResult.SkipDataResult> =
            RemoteResultConverter.toSkipDataResult(response)

    private fun onProcessSysBindDeviceResult(response: BaseResponse<LoginResp>): Observable<AccountResult.BindDevicesResult> =
            RemoteResultConverter.toBindDevicesResult(response)

    private fun onProcessHandleSoundFileResult(response: BaseResponse<SoundFileResp>): Observable<AccountResult.SoundFileResult> =
            RemoteResultConverter.toSoundFileResult(response)

    private fun onProcessCheckWatchAuthorizeResult(response: BaseResponse<WatchAuthorizeResp>): Observable<AccountResult.WatchAuthorizeResult> =
            RemoteResultConverter.toWatchAuthorizeResult(response)

    /**
     * The PairEvent value itself is ignored; only its arrival triggers getUserSubList2. Because
     * flatMap does not cancel earlier work, two quick events start two overlapping requests. Both
     * results are emitted, in the order the requests finish.
     */
    val subListFlow = { events: Observable<AccountAction.PairEvent> ->
        events.flatMap {
            // onErrorReturn sits inside the per-event chain, so a failed request yields one
            // Failure and the outer events stream keeps running. If it were moved outside, the
            // first error would terminate the whole flow.
            remoteData.getService().getUserSubList2()
                    .toObservable()
                    .flatMap(::onProcessGetSubListResult)
                    .onErrorReturn(AccountResult.LoginInfoResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
        }
    }

    /**
     * A DownloadEvent triggers getUserInfo, and the response is converted as a background-image
     * result.
     */
    val bgInfoListFlow = { events: Observable<AccountAction.DownloadEvent> ->
        events.flatMap {
            remoteData.getService().getUserInfo()
                    .toObservable()
                    .flatMap(::onProcessGetBgInfoListResult)
                    .onErrorReturn(AccountResult.BgImageResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
        }
    }

    /**
     * A ReadEvent triggers getUserList, converted to a CourseResult.
     */
    val courseActionListFlow = { events: Observable<AccountAction.ReadEvent> ->
        events.flatMap {
            remoteData.getService().getUserList()
                    .toObservable()
                    .flatMap(::onProcessGetCourseActionListResult)
                    .onErrorReturn(AccountResult.CourseResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
        }
    }

    /**
     * A SyncEvent triggers getUserAuthInfo, converted to a CourseListResult.
     */
    val courseListFlow = { events: Observable<AccountAction.SyncEvent> ->
        events.flatMap {
            remoteData.getService().getUserAuthInfo()
                    .toObservable()
                    .flatMap(::onProcessGetCourseListResult)
                    .onErrorReturn(AccountResult.CourseListResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
        }
    }

    /**
     * A WriteEvent triggers getUserProfile, converted to a CourseDetailResult.
     */
    val courseVideoListFlow = { events: Observable<AccountAction.WriteEvent> ->
        events.flatMap {
            remoteData.getService().getUserProfile()
                    .toObservable()
                    .flatMap(::onProcessGetCourseVideoListResult)
                    .onErrorReturn(AccountResult.CourseDetailResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
        }
    }

    /**
     * For each DeviceEvent, Empty is emitted first, then either the converted result or Failure.
     * That gives two emissions per event.
     */
    val downloadTransFlow = { events: Observable<AccountAction.DeviceEvent> ->
        events.flatMap {
            remoteData.downloadTrans()
                    .toObservable()
                    .flatMap(::onProcessDownloadTransResult)
                    .onErrorReturn(AccountResult.CommonAltResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(AccountResult.CommonAltResult.Empty)
        }
    }

    /**
     * Unlike the flows that ignore their event, this one reads it.request and passes it to
     * requestDownloadTrans. Like downloadTransFlow, it emits Empty before the outcome.
     */
    val downloadTransRequest = { events: Observable<AccountAction.CheckEvent> ->
        events.flatMap {
            remoteData.requestDownloadTrans(it.request)
                    .toObservable()
                    .flatMap(::onProcessDownloadTransRequestResult)
                    .onErrorReturn(AccountResult.CommonResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(AccountResult.CommonResult.Empty)
        }
    }

    /**
     * A WXSettingEvent triggers getWXSetting on the service, converted to a LoginSessionResult.
     */
    val wxSettingFlow = { events: Observable<AccountAction.WXSettingEvent> ->
        events.flatMap {
            remoteData.getService().getWXSetting()
                    .toObservable()
                    .flatMap(::onProcessGetWXSettingResult)
                    .onErrorReturn(AccountResult.LoginSessionResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
        }
    }

    /**
     * Calls getCommonSetting directly on remoteData rather than through getService(). Its failures
     * surface as LoginResult2.Failure.
     */
    val initFlow = { events: Observable<AccountAction.InitEvent> ->
        events.flatMap {
            remoteData.getCommonSetting()
                    .toObservable()
                    .flatMap(::onProcessInitResult)
                    .onErrorReturn(AccountResult.LoginResult2::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
        }
    }

    /**
     * Forwards the event's device to devBind, so each DevBindEvent carries its own target.
     */
    val devBindFlow = { events: Observable<AccountAction.DevBindEvent> ->
        events.flatMap {
            remoteData.devBind(it.device)
                    .toObservable()
                    .flatMap(::onProcessDevBindResult)
                    .onErrorReturn(AccountResult.DevBindResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
        }
    }

    /**
     * Forwards the event's setting to remoteData.setting and converts the UserSettingResp
     * response.
     */
    val settingFlow = { events: Observable<AccountAction.SettingEvent> ->
        events.flatMap {
            remoteData.setting(it.setting)
                    .toObservable()
                    .flatMap(::onProcessSettingResult)
                    .onErrorReturn(AccountResult.SettingResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
        }
    }

    /**
     * Takes no argument from the event, so repeated SysSkipDataEvents repeat the same call.
     */
    val sysServerSkipDataFlow = { events: Observable<AccountAction.SysSkipDataEvent> ->
        events.flatMap {
            remoteData.sysServerSkipData()
                    .toObservable()
                    .flatMap(::onProcessSysServerSkipDataResult)
                    .onErrorReturn(AccountResult.SkipDataResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
        }
    }

    /**
     * Also argument-free. Each SysBindDeviceEvent issues a fresh sysBindDevice call, converted to
     * BindDevicesResult.
     */
    val sysBindDeviceFlow = { events: Observable<AccountAction.SysBindDeviceEvent> ->
        events.flatMap {
            remoteData.sysBindDevice()
                    .toObservable()
                    .flatMap(::onProcessSysBindDeviceResult)
                    .onErrorReturn(AccountResult.BindDevicesResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
        }
    }

    /**
     * unZipSoundFile receives the event's soundFileResp. Because of subscribeOn(io), that work
     * runs on the io scheduler rather than the ui thread.
     */
    val handleSoundFileFlow = { events: Observable<AccountAction.SoundFileEvent> ->
        events.flatMap {
            remoteData.unZipSoundFile(it.soundFileResp)
                    .toObservable()
                    .flatMap(::onProcessHandleSoundFileResult)
                    .onErrorReturn(AccountResult.SoundFileResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
        }
    }

    /**
     * Passes the event's param to checkWatchAuthorize. A failed check yields
     * WatchAuthorizeResult.Failure without ending the stream.
     */
    val checkWatchAuthorizeFlow = { events: Observable<AccountAction.WatchAuthorizeEvent> ->
        events.flatMap {
            remoteData.getService().checkWatchAuthorize(it.param)
                    .toObservable()
                    .flatMap(::onProcessCheckWatchAuthorizeResult)
                    .onErrorReturn(AccountResult.WatchAuthorizeResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
        }
    }

}
