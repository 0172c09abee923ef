package app.actions

import app.actions.DeviceMgrResult.SettingEvents.SettingFailEvent
import com.galvilio.norleRix.entity.BaseResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * Turns device actions into result streams that do their work on the computation scheduler and
 * deliver on the ui scheduler.
 */
open class ActionProcessor(
    private val repository: DeviceActionRepository,
    private val schedulers: SchedulerProvider
) {

    /**
     * A response with success false becomes an error, so the flow's onErrorReturn reports it as a
     * SettingFailEvent, the same way as a failed request.
     */
    private fun onProcessSettingResult(it: BaseResponse): Observable<DeviceMgrResult.SettingEvents> =
            if (it.success)
                Observable.just(DeviceMgrResult.SettingEvents.SettingSuccessEvent)
            else Observable.error(RuntimeException("Calling Setting Error"))

    /**
     * Setting flow.
     * Emits the start event first; a failed request ends in a fail event instead of an error.
     */
    val settingFlow: (DeviceAction.ResetAction) -> ObservableSource<DeviceMgrResult.SettingEvents> = {
        repository.setting(it.stuId)
                .toObservable()
                .flatMap(this::onProcessSettingResult)
                .onErrorReturn(::SettingFailEvent)
                .subscribeOn(schedulers.computation())
                .observeOn(schedulers.ui())
                .startWith(DeviceMgrResult.SettingEvents.SettingStartEvent)
    }
}
