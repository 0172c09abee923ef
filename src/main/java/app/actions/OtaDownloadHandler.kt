package app.actions

import app.actions.DeviceMgrAction.MacListAction

class OtaDownloadHandler(private val actionProcessor: ActionProcessor) {

    fun handleOtaDownload(action: MacListAction) =
            actionProcessor.repository
                    .downloadOta(action.mac())
                    .toObservable()
                    .flatMap(actionProcessor::onDownloadOtaResult)
                    .onErrorReturn { ApiResult.CommonQueryResult.ProductFailure(it) }
                    .subscribeOn(actionProcessor.schedulers.ioThread())
                    .observeOn(actionProcessor.schedulers.mainThread())
                    .startWith(ApiResult.CommonQueryResult.ProductInFlight)
}
