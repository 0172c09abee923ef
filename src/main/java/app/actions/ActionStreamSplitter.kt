package app.actions

import app.actions.DeviceMgrAction.BindStudentAction
import app.actions.DeviceMgrAction.ClassInfoAction
import app.actions.DeviceMgrAction.LoadAction
import app.actions.DeviceMgrAction.LoginAction
import app.actions.DeviceMgrAction.MacListAction
import app.actions.DeviceMgrAction.RefreshAction
import app.actions.DeviceMgrAction.RemoveDeviceAction
import app.actions.DeviceMgrAction.StudentListAction
import app.actions.DeviceMgrAction.UnbindAction
import app.actions.DeviceMgrAction.UnbindStudentAction
import app.actions.DeviceMgrAction.UpdateNameAction
import app.actions.DeviceMgrAction.WxSdkIdAction
import app.actions.DeviceMgrAction.WxTicketAction
import io.reactivex.Observable
import utils.flow

/**
 * Routes each action type to its transformer; actions without one are passed on unchanged.
 */
class ActionStreamSplitter(private val actionProcessor: ActionProcessor) {

    fun splitActions(shared: Observable<DeviceMgrAction>) = Observable.mergeArray(
        shared.ofType(LoadAction::class.java).compose(actionProcessor.modifyNameTransformer),
        shared.ofType(UnbindAction::class.java).compose(actionProcessor.deviceListTransformer),
        shared.ofType(UpdateNameAction::class.java).compose(actionProcessor.skipTogetherBindTransformer),
        shared.ofType(LoginAction::class.java).compose(actionProcessor.ticketTransformer),
        shared.ofType(RefreshAction::class.java).compose(actionProcessor.commonAckTransformer),
        shared.ofType(ClassInfoAction::class.java).compose(actionProcessor.sdkIdTransformer),
        shared.ofType(MacListAction::class.java).compose(actionProcessor.macListTransformer),
        shared.ofType(RemoveDeviceAction::class.java).compose(actionProcessor.loginTransformer),
        shared.ofType(StudentListAction::class.java).compose(actionProcessor.userSettingsTransformer),
        shared.ofType(WxTicketAction::class.java).compose(actionProcessor.skipTogetherClassTransformer),
        shared.ofType(WxSdkIdAction::class.java).compose(actionProcessor.skipTogetherResultTransformer),
        shared.ofType(BindStudentAction::class.java).compose(actionProcessor.commonTransformer),
        shared.ofType(UnbindStudentAction::class.java).compose(actionProcessor.deviceAckTransformer),

        shared.filter(UnhandledActionFilter).flow()
    )
}
