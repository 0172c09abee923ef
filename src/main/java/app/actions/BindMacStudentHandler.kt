/*
 * Handles a BindStudentAction by looking up student MAC info on the remote data source and passing
 * the reply to onProcessBindSkipTogetherMacStudent, with bind in-flight and failure results around
 * it.
 */
package app.actions

import app.actions.DeviceMgrAction.BindStudentAction
import mvi.ApiResult

class BindMacStudentHandler(private val actionProcessor: ActionProcessor) {

    /**
     * The cast runs when the method is called, outside the chain, so a remote data source of
     * another type throws here instead of becoming BindStudentFailure.
     */
    fun handleBind(action: BindStudentAction) =
        (actionProcessor.repository.remoteDataSource as RemoteDataSource)
            .getStudentMacInfo(action.value, action.mac)
            .toObservable()
            .flatMap(actionProcessor::onProcessBindSkipTogetherMacStudent)
            .onErrorReturn { ApiResult.SkipTogetherResult.BindStudentFailure(it) }
            .subscribeOn(actionProcessor.schedulers.io())
            .observeOn(actionProcessor.schedulers.ui())
            .startWith(ApiResult.SkipTogetherResult.BindStudentInFlight)
}
