/*
 * Handles an UnbindStudentAction by fetching the student MAC list remotely for action.value and
 * action.mac, then letting onProcessUnbindSkipTogetherMacStudent produce skip-together state
 * results.
 */
package app.actions

import app.actions.DeviceMgrAction.UnbindStudentAction
import mvi.ApiResult

class UnbindMacStudentHandler(private val actionProcessor: ActionProcessor) {

    /**
     * UnbindStudentInFlight is emitted first, the request runs on io and results arrive on ui, and
     * any error in the chain becomes one UnbindStudentFailure. A failure of the RemoteDataSource
     * cast happens outside the chain.
     */
    fun handleUnbind(action: UnbindStudentAction) =
        (actionProcessor.repository.remoteDataSource as RemoteDataSource)
            .getStudentMacList(action.value, action.mac)
            .toObservable()
            .flatMap(actionProcessor::onProcessUnbindSkipTogetherMacStudent)
            .onErrorReturn { ApiResult.SkipTogetherStateResult.UnbindStudentFailure(it) }
            .subscribeOn(actionProcessor.schedulers.io())
            .observeOn(actionProcessor.schedulers.ui())
            .startWith(ApiResult.SkipTogetherStateResult.UnbindStudentInFlight)
}
