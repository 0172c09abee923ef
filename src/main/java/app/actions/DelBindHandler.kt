/*
 * Turns an UnbindAction into common results: the repository deletes the bind, ActionProcessor maps
 * the reply, and connect in-flight and failure results frame it.
 */
package app.actions

import app.actions.DeviceMgrAction.UnbindAction
import mvi.ApiResult

class DelBindHandler(private val actionProcessor: ActionProcessor) {

    /**
     * ConnectInFlight comes first on subscription. Any error from the delete or from
     * onProcessDelBindResult becomes a single ConnectFailure, after which the stream completes.
     */
    fun handleDelBind(action: UnbindAction) =
            actionProcessor.repository
                    .deleteBind(action.bind)
                    .toObservable()
                    .flatMap(actionProcessor::onProcessDelBindResult)
                    .onErrorReturn { ApiResult.CommonResult.ConnectFailure(it) }
                    .subscribeOn(actionProcessor.schedulers.io())
                    .observeOn(actionProcessor.schedulers.ui())
                    .startWith(ApiResult.CommonResult.ConnectInFlight)
}
