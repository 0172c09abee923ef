/*
 * Handles a ClassInfoAction by submitting action.value through the repository and mapping the
 * reply with onGetDeviceOtaInfoResult into OTA results.
 */
package app.actions

import app.actions.DeviceMgrAction.ClassInfoAction
import mvi.ApiResult

/**
 * Handler for device OTA info retrieval
 */
class OtaInfoHandler(private val actionProcessor: ActionProcessor) {

    /**
     * BindInFlight is emitted first. Errors from the submit call or from the processor's
     * observable are folded into one BindFailure, so they reach downstream as an item rather than
     * as onError.
     */
    fun handleOtaInfo(action: ClassInfoAction) =
            actionProcessor.repository
                    .submitOtaInfo(action.value)
                    .toObservable()
                    .flatMap(actionProcessor::onGetDeviceOtaInfoResult)
                    .onErrorReturn { ApiResult.OtaResult.BindFailure(it) }
                    .subscribeOn(actionProcessor.schedulers.io())
                    .observeOn(actionProcessor.schedulers.ui())
                    .startWith(ApiResult.OtaResult.BindInFlight)
}
