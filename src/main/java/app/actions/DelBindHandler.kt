package app.actions

import app.actions.DeviceMgrAction.UnbindAction

class DelBindHandler(private val actionProcessor: ActionProcessor) {

    fun handleDelBind(action: UnbindAction) =
            actionProcessor.repository
                    .deleteBind(action.mac())
                    .toObservable()
                    .flatMap(actionProcessor::onProcessDelBindResult)
                    .onErrorReturn { ApiResult.CommonResult.ConnectFailure(it) }
                    .subscribeOn(actionProcessor.schedulers.ioThread())
                    .observeOn(actionProcessor.schedulers.mainThread())
                    .startWith(ApiResult.CommonResult.ConnectInFlight)
}
