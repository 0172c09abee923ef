/*
 * Turns the view's intents into a single shared stream of ContainerViewState. r forwards the
 * view's intents into intentSubject, and states publishes that subject once, splits it by intent
 * type, maps each type to its account action and merges the flows' outputs. Because the chain
 * connects as soon as it is built and replays one state, the flows are live before any view
 * subscribes to t(), and a subscriber that comes later first receives the latest state.
 */
package com.galvilio.norleRix.ui.tab

import app.repository.AccountAction
import app.repository.AccountRepository2
import app.repository.AccountResult
import com.github.dalnebex.mvi.base.viewmodel.BaseViewModel
import com.uber.autodispose.autoDisposable
import container.ContainerIntent
import container.ContainerViewState
import container.ContainerViewState.Action
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The main tab container's view model: each intent goes as its event through the matching flow
 * of the processor holder, and each result the view acts on becomes one view state. Replies the
 * view has no action for (the WeChat setting, the sub-user list, setting uploads, the bound-device
 * sync) change no state.
 */
class ContainerViewModel(private val processorHolder: AccountRepository2) :
    BaseViewModel<ContainerIntent, ContainerViewState>() {

    /**
     * This is the only place where intents enter. A PublishSubject keeps nothing, so an intent
     * only reaches the flows if states is already connected, which autoConnect(0) ensures from
     * construction.
     */
    private val intentSubject: PublishSubject<ContainerIntent> = PublishSubject.create()

    /**
     * publish gives every ofType branch the same single subscription to the subject, so each
     * intent reaches each branch once and only the matching type passes. Flows ending in flatMap
     * to empty still run their work but emit no state, and the success-only branches drop failures
     * without any state. replay(1).autoConnect(0) connects right away and keeps the last state.
     * For example, a view that subscribes again after rotation gets that state at once.
     */
    private val states: Observable<ContainerViewState> = intentSubject
        .publish { intents ->
            Observable.mergeArray(
                processorHolder.initFlow(intents.ofType(ContainerIntent.InitialIntent::class.java).map { AccountAction.InitEvent })
                    .map(::initState),
                processorHolder.devBindFlow(intents.ofType(ContainerIntent.DevBindIntent::class.java).map { AccountAction.DevBindEvent(it.device) })
                    .map(::devBindState),
                processorHolder.settingFlow(intents.ofType(ContainerIntent.SettingIntent::class.java).map { AccountAction.SettingEvent(it.roomSetting) })
                    .flatMap { Observable.empty<ContainerViewState>() },
                processorHolder.sysServerSkipDataFlow(intents.ofType(ContainerIntent.SysServerSkipDataIntent::class.java).map { AccountAction.SysSkipDataEvent })
                    .flatMap { if (it is AccountResult.SkipDataResult.Success) state(Action.SkipDataUpdated(it.response.data)) else Observable.empty() },
                processorHolder.sysBindDeviceFlow(intents.ofType(ContainerIntent.SysBindDeviceIntent::class.java).map { AccountAction.SysBindDeviceEvent })
                    .flatMap { Observable.empty<ContainerViewState>() },
                processorHolder.handleSoundFileFlow(intents.ofType(ContainerIntent.HandleSoundFileIntent::class.java).map { AccountAction.SoundFileEvent(it.soundFileResp) })
                    .flatMap { if (it is AccountResult.SoundFileResult.Success) state(Action.SoundFileResult(it.response.data)) else Observable.empty() },
                processorHolder.checkWatchAuthorizeFlow(intents.ofType(ContainerIntent.CheckWatchAuthorizeIntent::class.java).map { AccountAction.WatchAuthorizeEvent(it.param) })
                    .map(::watchAuthorizeState),
                processorHolder.wxSettingFlow(intents.ofType(ContainerIntent.GetWXSettingIntent::class.java).map { AccountAction.WXSettingEvent })
                    .flatMap { Observable.empty<ContainerViewState>() },
                processorHolder.subListFlow(intents.ofType(ContainerIntent.GetUserSubListIntent::class.java).map { AccountAction.PairEvent })
                    .flatMap { Observable.empty<ContainerViewState>() },
                processorHolder.downloadTransFlow(intents.ofType(ContainerIntent.DownLoadTransIntent::class.java).map { AccountAction.DeviceEvent })
                    .flatMap { if (it is AccountResult.CommonAltResult.Success) state(Action.DownLoadTransResult(it.response)) else Observable.empty() },
                processorHolder.downloadTransRequest(intents.ofType(ContainerIntent.DownLoadSoundIntent::class.java).map { AccountAction.CheckEvent(it.audioFileResp) })
                    .flatMap { if (it is AccountResult.CommonResult.Success) state(Action.SoundRemoteResult(it.response)) else Observable.empty() },
                processorHolder.courseListFlow(intents.ofType(ContainerIntent.GetCourseListIntent::class.java).map { AccountAction.SyncEvent })
                    .flatMap { if (it is AccountResult.CourseListResult.Success) state(Action.CourseListResult(it.response.data)) else Observable.empty() },
                processorHolder.courseActionListFlow(intents.ofType(ContainerIntent.GetCourseActionListIntent::class.java).map { AccountAction.ReadEvent })
                    .flatMap { if (it is AccountResult.CourseResult.Success) state(Action.CourseActionResult(it.response.data)) else Observable.empty() },
                processorHolder.courseVideoListFlow(intents.ofType(ContainerIntent.GetCourseVideoListIntent::class.java).map { AccountAction.WriteEvent })
                    .flatMap { if (it is AccountResult.CourseDetailResult.Success) state(Action.CourseVideoResult(it.response.data)) else Observable.empty() },
                processorHolder.bgInfoListFlow(intents.ofType(ContainerIntent.GetBgInfoListIntent::class.java).map { AccountAction.DownloadEvent })
                    .flatMap { if (it is AccountResult.BgImageResult.Success) state(Action.BgImageResult(it.response.data?.bg_list)) else Observable.empty() }
            )
        }
        .replay(1)
        .autoConnect(0)

    /**
     * Each call returns the same replayed stream, so extra subscribers share one run of the flows
     * instead of starting new ones.
     */
    override fun t(): Observable<ContainerViewState> = states

    /**
     * The view's stream is forwarded until this view model's scope ends. If that stream completes,
     * the subject completes with it, and a completed subject ignores anything sent later,
     * including intents from a later binding.
     */
    override fun r(intents: Observable<ContainerIntent>) {
        intents.autoDisposable(this).subscribe(intentSubject)
    }

    /** The container hands its merged subjects, typed Observable<out ContainerIntent>, here. */
    @JvmName("bindContainerIntents")
    fun r(intents: Observable<out ContainerIntent>) = r(intents.map { it as ContainerIntent })

    /**
     * A single state with no error, used by the success-only branches above.
     */
    private fun state(action: Action): Observable<ContainerViewState> = Observable.just(ContainerViewState(action, null))

    /**
     * Both outcomes produce a state. A failure carries its error in the action and also in the
     * state's error slot.
     */
    private fun initState(result: AccountResult.LoginResult2): ContainerViewState = when (result) {
        is AccountResult.LoginResult2.Success -> ContainerViewState(Action.InitialSuccess(result.response), null)
        is AccountResult.LoginResult2.Failure -> ContainerViewState(Action.InitialError(result.error), result.error)
    }

    /**
     * On success only the bound device from the response data is passed on, not the whole
     * response.
     */
    private fun devBindState(result: AccountResult.DevBindResult): ContainerViewState = when (result) {
        is AccountResult.DevBindResult.Success -> ContainerViewState(Action.DevBindSuccess(result.response.data.bind_device), null)
        is AccountResult.DevBindResult.Failure -> ContainerViewState(Action.DevBindFailure(result.error), result.error)
    }

    /**
     * As with init and device binding, a failure fills both the action and the state's error.
     */
    private fun watchAuthorizeState(result: AccountResult.WatchAuthorizeResult): ContainerViewState = when (result) {
        is AccountResult.WatchAuthorizeResult.Success -> ContainerViewState(Action.WatchAuthorizeResult(result.response.data), null)
        is AccountResult.WatchAuthorizeResult.Failure -> ContainerViewState(Action.WatchAuthorizeError(result.error), result.error)
    }
}
