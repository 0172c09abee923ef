/*
 * Handles a LoginAction by loading settings from the local data source and turning them, via
 * onProcessGetSettingResult, into LoginResult2 items. The action's own fields are not read.
 */
package app.actions

import app.actions.DeviceMgrAction.LoginAction
import mvi.ApiResult

/**
 * Handler for setting retrieval
 */
class SettingHandler(private val actionProcessor: ActionProcessor) {

    /**
     * localDataSource must be a DeviceMgrLocalDataSource. The cast runs on each call before the
     * chain exists, so a mismatch throws to the caller rather than yielding MacListFailure.
     */
    fun handleSetting(action: LoginAction) =
            (actionProcessor.repository.localDataSource as DeviceMgrLocalDataSource)
                    .loadSettings()
                    .toObservable()
                    .flatMap(actionProcessor::onProcessGetSettingResult)
                    .onErrorReturn { ApiResult.LoginResult2.MacListFailure(it) }
                    .subscribeOn(actionProcessor.schedulers.io())
                    .observeOn(actionProcessor.schedulers.ui())
                    .startWith(ApiResult.LoginResult2.MacListInFlight)
}
