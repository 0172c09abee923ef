/*
 * Handles a MacListAction by fetching OTA info for action.value from the repository and passing
 * the reply to onDownloadOtaResult, framed by product query in-flight and failure results.
 */
package app.actions

import app.actions.DeviceMgrAction.MacListAction
import mvi.ApiResult

class OtaDownloadHandler(private val actionProcessor: ActionProcessor) {

    /**
     * The request runs on the io scheduler and results are delivered on ui. ProductInFlight is
     * emitted on the subscribing thread, because startWith sits after observeOn.
     */
    fun handleOtaDownload(action: MacListAction) =
            actionProcessor.repository
                    .fetchOtaInfo(action.value)
                    .toObservable()
                    .flatMap(actionProcessor::onDownloadOtaResult)
                    .onErrorReturn { ApiResult.CommonQueryResult.ProductFailure(it) }
                    .subscribeOn(actionProcessor.schedulers.io())
                    .observeOn(actionProcessor.schedulers.ui())
                    .startWith(ApiResult.CommonQueryResult.ProductInFlight)
}
