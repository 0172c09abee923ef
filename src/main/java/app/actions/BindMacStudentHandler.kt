package app.actions

import app.actions.DeviceMgrAction.BindStudentAction

class BindMacStudentHandler(private val actionProcessor: ActionProcessor) {

    fun handleBind(action: BindStudentAction) =
        (actionProcessor.repository.remoteDataSource() as RemoteDataSource)
            .getStudentMacInfo(action.classId(), action.mac())
            .toObservable()
            .flatMap(actionProcessor::onProcessBindSkipTogetherMacStudent)
            .onErrorReturn { ApiResult.SkipTogetherResult.BindStudentFailure(it) }
            .subscribeOn(actionProcessor.schedulers.ioThread())
            .observeOn(actionProcessor.schedulers.mainThread())
            .startWith(ApiResult.SkipTogetherResult.BindStudentInFlight)
}
