package app.actions

import app.actions.DeviceMgrAction.LoginAction

/**
 * Handler for setting retrieval
 */
class SettingHandler(private val actionProcessor: ActionProcessor) {

    fun handleSetting(action: LoginAction) =
            (actionProcessor.repository.localDataSource() as DeviceMgrLocalDataSource)
                    .loadSettings()
                    .toObservable()
                    .flatMap(actionProcessor::onProcessGetSettingResult)
                    .onErrorReturn { ApiResult.LoginResult2.MacListFailure(it) }
                    .subscribeOn(actionProcessor.schedulers.ioThread())
                    .observeOn(actionProcessor.schedulers.mainThread())
                    .startWith(ApiResult.LoginResult2.MacListInFlight)
}
