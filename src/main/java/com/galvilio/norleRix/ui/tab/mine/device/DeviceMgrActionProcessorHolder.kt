/*
 * Turns the device-management screen's stream of DeviceMgrAction values into DeviceMgrResult
 * values by running one repository call per action. actionProcessor splits the shared action
 * stream by type, sends each kind through its own transformer, and merges the results back into
 * one stream. Each transformer runs its request on the io scheduler and delivers results on the ui
 * scheduler. Most of them emit InFlight first, and each turns a thrown error into that result
 * type's Failure. The private on... methods read the reply code and map the reply to Success or
 * Failure.
 */
package com.galvilio.norleRix.ui.tab.mine.device

import com.github.dalnebex.mvi.ext.reactivex.flatMapErrorActionObservable
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.GetSdkIDResp
import com.galvilio.norleRix.entity.GetTicketResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.OTAResp
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrResult.DelBindResult
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrResult.DeviceGetOtaInfoResult
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrResult.DownloadOTAFileResult
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrResult.GetSettingResult
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrResult.GetWXSdkIDResult
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrResult.GetWXTicketResult
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrResult.InitialResult
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrResult.ModifyNameResult
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrResult.SettingResult
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * Holds no mutable state: all behaviour comes from the repository and scheduler provider passed
 * in, and actionProcessor is the only public member.
 */
class DeviceMgrActionProcessorHolder(
    private val repository: DeviceMgrDataSourceRepository,
    private val schedulers: SchedulerProvider
) {
    /**
     * 处理初始化
     */
    private val initialActionTransformer =
        ObservableTransformer<DeviceMgrAction.InitialAction, DeviceMgrResult.InitialResult> { action ->
            action.flatMap {
                // Unlike the other transformers, this one emits no InFlight, only Success or
                // Failure. onErrorReturn sits inside flatMap, so a failed query ends only this
                // inner stream and later InitialActions still run.
                repository.queryDevices()
                    .toObservable()
                    .flatMap(::onProcessInitResult)
                    .onErrorReturn(DeviceMgrResult.InitialResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
            }
        }

    /**
     * 处理删除绑定
     */
    private val delBindActionTransformer =
        ObservableTransformer<DeviceMgrAction.DeviceDelAction, DeviceMgrResult.DelBindResult> { action ->
            action.flatMap {
                // Because flatMap is used, a second delete starts while the first is still
                // running, and replies to overlapping requests can arrive in any order. startWith
                // puts InFlight ahead of the reply; it is emitted as soon as the inner stream is
                // subscribed, before the io work begins.
                repository.delBind(it.bind)
                    .toObservable()
                    .flatMap(::onProcessDelBindResult)
                    .onErrorReturn(DeviceMgrResult.DelBindResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(DeviceMgrResult.DelBindResult.InFlight)
            }
        }

    /**
     * 处理修改昵称
     */
    private val modifyNameActionTransformer =
        ObservableTransformer<DeviceMgrAction.ModifyNameAction, DeviceMgrResult.ModifyNameResult> { action ->
            action.flatMap {
                // validateNameLength returns -1 when the name passes. Any other value is used as
                // the error code for getErrorMessage.
                val checkRet = InputValidator.validateNameLength(it.name)
                if (checkRet != -1) {     //不通过
                    // A rejected name never reaches the repository and yields a single Failure,
                    // with no InFlight before it.
                    onDevNameParamEmptyResult(checkRet)
                } else {
                    // Only reached for a name that passed the check. The same name is sent along
                    // with the action's deviceId, then InFlight is followed by Success or Failure.
                    repository.modifyName(it.name, it.deviceId)
                        .toObservable()
                        .flatMap(::onProcessModifyNameResult)
                        .onErrorReturn(DeviceMgrResult.ModifyNameResult::Failure)
                        .subscribeOn(schedulers.io())
                        .observeOn(schedulers.ui())
                        .startWith(DeviceMgrResult.ModifyNameResult.InFlight)
                }
            }
        }

    /**
     * 处理获取设置信息
     */
    private val getSettingActionTransformer =
        ObservableTransformer<DeviceMgrAction.GetSettingAction, DeviceMgrResult.GetSettingResult> { action ->
            action.flatMap {
                (repository.localDataSource as DeviceMgrLocalDataSource).getSetting()
                    .toObservable()
                    .flatMap(::onProcessGetSettingResult)
                    .onErrorReturn(DeviceMgrResult.GetSettingResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(DeviceMgrResult.GetSettingResult.InFlight)
            }
        }

    /**
     * 处理设置信息
     */
    private val settingActionTransformer =
        ObservableTransformer<DeviceMgrAction.SettingAction, DeviceMgrResult.SettingResult> { action ->
            action.flatMap { action ->
                repository.setting(action.setting)
                    .toObservable()
                    .flatMap(::onProcessSettingResult)
                    .onErrorReturn(DeviceMgrResult.SettingResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(DeviceMgrResult.SettingResult.InFlight)
            }
        }

    /**
     * 获取设备的OTA信息
     */
    private val getDeviceOtaInfoActionTransformer =
        ObservableTransformer<DeviceMgrAction.DeviceGetOtaInfoAction, DeviceMgrResult.DeviceGetOtaInfoResult> { action ->
            action.flatMap {
                // Requests remote OTA info for the action's otaInfo. A reply with a non-zero code
                // becomes a Failure through onGetDeviceOtaInfoResult rather than a stream error.
                repository.getOTARemoteInfo(it.otaInfo)
                    .toObservable()
                    .flatMap(::onGetDeviceOtaInfoResult)
                    .onErrorReturn(DeviceMgrResult.DeviceGetOtaInfoResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(DeviceMgrResult.DeviceGetOtaInfoResult.InFlight)
            }
        }

    /**
     * 下载OTA文件
     */
    private val downloadOTAActionTransformer =
        ObservableTransformer<DeviceMgrAction.DownloadOTAFileAction, DeviceMgrResult.DownloadOTAFileResult> { action ->
            action.flatMap {
                // The download is consumed as one reply, and only its code decides Success or
                // Failure, so no intermediate progress results are emitted here.
                repository.downloadOTAFile(it.otaInfo)
                    .toObservable()
                    .flatMap(::onDownloadOtaResult)
                    .onErrorReturn(DeviceMgrResult.DownloadOTAFileResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(DeviceMgrResult.DownloadOTAFileResult.InFlight)
            }
        }

    /**
     * 获取微信ticket
     */
    private val getWXTicketActionTransformer =
        ObservableTransformer<DeviceMgrAction.GetWXTicketAction, DeviceMgrResult.GetWXTicketResult> { action ->
            action.flatMap {
                // Both WeChat requests take the action's roomBind. A rejected reply from either
                // gets a fixed message instead of one derived from the server's code.
                repository.getWXTicket(it.roomBind)
                    .toObservable()
                    .flatMap(::onProcessGetWXTicketResult)
                    .onErrorReturn(DeviceMgrResult.GetWXTicketResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(DeviceMgrResult.GetWXTicketResult.InFlight)
            }
        }

    /**
     * 获取微信SdkID
     */
    private val getWXSdkIDActionTransformer =
        ObservableTransformer<DeviceMgrAction.GetWXSdkIDAction, DeviceMgrResult.GetWXSdkIDResult> { action ->
            action.flatMap {
                // Same shape as the ticket request, with the reply mapped by
                // onProcessGetWXSdkIDResult.
                repository.getWXSdkID(it.roomBind)
                    .toObservable()
                    .flatMap(::onProcessGetWXSdkIDResult)
                    .onErrorReturn(DeviceMgrResult.GetWXSdkIDResult::Failure)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .startWith(DeviceMgrResult.GetWXSdkIDResult.InFlight)
            }
        }

    /**
     * 按类型分发所有action
     */
    val actionProcessor =
        ObservableTransformer<DeviceMgrAction, DeviceMgrResult> { actions ->
            actions.publish { shared ->
                Observable.mergeArray(
                    shared.ofType(DeviceMgrAction.InitialAction::class.java)
                        .compose(initialActionTransformer),
                    shared.ofType(DeviceMgrAction.DeviceDelAction::class.java)
                        .compose(delBindActionTransformer),
                    shared.ofType(DeviceMgrAction.ModifyNameAction::class.java)
                        .compose(modifyNameActionTransformer),
                    shared.ofType(DeviceMgrAction.GetSettingAction::class.java)
                        .compose(getSettingActionTransformer),
                    shared.ofType(DeviceMgrAction.SettingAction::class.java)
                        .compose(settingActionTransformer),
                    shared.ofType(DeviceMgrAction.DeviceGetOtaInfoAction::class.java)
                        .compose(getDeviceOtaInfoActionTransformer),
                    shared.ofType(DeviceMgrAction.DownloadOTAFileAction::class.java)
                        .compose(downloadOTAActionTransformer),
                    shared.ofType(DeviceMgrAction.GetWXTicketAction::class.java)
                        .compose(getWXTicketActionTransformer),
                    shared.ofType(DeviceMgrAction.GetWXSdkIDAction::class.java)
                        .compose(getWXSdkIDActionTransformer),
                    shared.filter {
                        // This list must match the ofType branches above. A new type handled above
                        // but left out here would go down both paths. publish gives every branch,
                        // this one included, the same single subscription to the upstream actions.
                        it !is DeviceMgrAction.InitialAction
                                && it !is DeviceMgrAction.DeviceDelAction
                                && it !is DeviceMgrAction.ModifyNameAction
                                && it !is DeviceMgrAction.GetSettingAction
                                && it !is DeviceMgrAction.SettingAction
                                && it !is DeviceMgrAction.DeviceGetOtaInfoAction
                                && it !is DeviceMgrAction.DownloadOTAFileAction
                                && it !is DeviceMgrAction.GetWXTicketAction
                                && it !is DeviceMgrAction.GetWXSdkIDAction
                    }.flatMapErrorActionObservable()
                )
            }
        }


    /**
     * The room list is passed through unchanged, so an empty list is still a Success.
     */
    private fun onProcessInitResult(
        resp: List<RoomBind>
    ): Observable<InitialResult> {
        return Observable.just(
            InitialResult.Success(resp)
        )
    }

    /**
     * Success requires code to equal exactly the string "0". Any other value, such as "00" or "
     * 0", goes to the else branch.
     */
    private fun onProcessGetWXTicketResult(
        resp: BaseResponse<GetTicketResp>
    ): Observable<GetWXTicketResult> {
        return if (resp.code == "0") {
            Observable.just(
                GetWXTicketResult.Success(resp.data)
            )
        } else {
            // The server's code is ignored here: every rejection maps to the same message from
            // getErrorMessage(222), wrapped first in SimpleMessageError and then in Failure.
            Observable.just(Errors.SimpleMessageError(InputValidator.getErrorMessage(222)))
                .map(GetWXTicketResult::Failure)
        }
    }

    private fun onProcessGetWXSdkIDResult(
        resp: BaseResponse<GetSdkIDResp>
    ): Observable<GetWXSdkIDResult> {
        // Same rule as the ticket reply: only code "0" yields a Success carrying resp.data.
        return if (resp.code == "0") {
            Observable.just(
                GetWXSdkIDResult.Success(resp.data)
            )
        } else {
            // As with the ticket, a fixed message replaces anything derived from the server code.
            Observable.just(Errors.SimpleMessageError(InputValidator.getErrorMessage(222)))
                .map(GetWXSdkIDResult::Failure)
        }
    }

    /**
     * Maps the OTA download reply. resp.data is passed on unchanged inside Success.
     */
    private fun onDownloadOtaResult(
        resp: BaseResponse<CommonResp>
    ): Observable<DownloadOTAFileResult> {
        return if (resp.code == "0") {
            Observable.just(
                DownloadOTAFileResult.Success(resp.data)
            )
        } else {
            // Unlike the WeChat handlers, the message is looked up from the server's own code via
            // getServerErrorMessage.
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code)))
                .map(DownloadOTAFileResult::Failure)
        }
    }

    /**
     * Maps the OTA info reply: code "0" gives a Success with resp.data, and any other code gives a
     * Failure whose message comes from resp.code.
     */
    private fun onGetDeviceOtaInfoResult(
        resp: BaseResponse<OTAResp>
    ): Observable<DeviceGetOtaInfoResult> {
        return if (resp.code == "0") {
            Observable.just(
                DeviceGetOtaInfoResult.Success(resp.data)
            )
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code)))
                .map(DeviceGetOtaInfoResult::Failure)
        }
    }

    /**
     * Handles the reply to saving a setting. The returned UserSettingResp data is carried on
     * Success.
     */
    private fun onProcessSettingResult(
        resp: BaseResponse<UserSettingResp>
    ): Observable<SettingResult> {
        return if (resp.code == "0") {
            Observable.just(
                SettingResult.Success(resp.data)
            )
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code)))
                .map(SettingResult::Failure)
        }
    }


    /**
     * Builds the Failure for a name rejected locally, turning the validator's return code into a
     * message with getErrorMessage.
     */
    private fun onDevNameParamEmptyResult(
        code: Int
    ): Observable<ModifyNameResult> {
        return Observable.just(Errors.SimpleMessageError(InputValidator.getErrorMessage(code)))
            .map(ModifyNameResult::Failure)
    }

    private fun onProcessDelBindResult(
        resp: BaseResponse<CommonResp>
    ): Observable<DelBindResult> {
        return if (resp.code == "0") {
            // resp.data is discarded on success. The result always carries a new CommonResp(3), a
            // fixed value set here rather than read from the server.
            Observable.just(
                DelBindResult.Success(CommonResp(3))
            )
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code)))
                .map(DelBindResult::Failure)
        }
    }

    private fun onProcessModifyNameResult(
        resp: BaseResponse<CommonResp>
    ): Observable<ModifyNameResult> {
        return if (resp.code == "0") {
            // Likewise, a fixed CommonResp(2) replaces the server's data, so this value differs
            // from the one in the delete result.
            Observable.just(
                ModifyNameResult.Success(CommonResp(2))
            )
        } else {
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code)))
                .map(ModifyNameResult::Failure)
        }
    }

    /**
     * Reads the reply of the local getSetting call, a BaseResponse of LoginResp, and applies the
     * same code "0" check as the remote replies.
     */
    private fun onProcessGetSettingResult(
        resp: BaseResponse<LoginResp>
    ): Observable<GetSettingResult> {
        return if (resp.code == "0") {
            Observable.just(
                GetSettingResult.Success(resp.data)
            )
        } else {
            // A non-zero code gives a Failure with a message from getServerErrorMessage.
            Observable.just(Errors.SimpleMessageError(InputValidator.getServerErrorMessage(resp.code)))
                .map(GetSettingResult::Failure)
        }
    }
}
