package app.actions

import app.actions.DeviceMgrAction.ClassInfoAction

/**
 * Handler for device OTA info retrieval
 */
class OtaInfoHandler(private val actionProcessor: ActionProcessor) {

    fun handleOtaInfo(action: ClassInfoAction) =
            actionProcessor.repository
                    .getOtaInfo(action.mac())
                    .toObservable()
                    .flatMap(actionProcessor::onGetDeviceOtaInfoResult)
                    .onErrorReturn { ApiResult.OtaResult.BindFailure(it) }
                    .subscribeOn(actionProcessor.schedulers.ioThread())
                    .observeOn(actionProcessor.schedulers.mainThread())
                    .startWith(ApiResult.OtaResult.BindInFlight)
}
