package app.actions

import app.actions.DeviceMgrAction.UnbindStudentAction

class UnbindMacStudentHandler(private val actionProcessor: ActionProcessor) {

    fun handleUnbind(action: UnbindStudentAction) =
        (actionProcessor.repository.remoteDataSource() as RemoteDataSource)
            .getStudentMacList(action.classId(), action.mac())
            .toObservable()
            .flatMap(actionProcessor::onProcessUnbindSkipTogetherMacStudent)
            .onErrorReturn { ApiResult.SkipTogetherStateResult.UnbindStudentFailure(it) }
            .subscribeOn(actionProcessor.schedulers.ioThread())
            .observeOn(actionProcessor.schedulers.mainThread())
            .startWith(ApiResult.SkipTogetherStateResult.UnbindStudentInFlight)
}
