/*
 * Decides which device-manager actions fall through to the fallback branch of ActionStreamSplitter
 * by rejecting every type that already has its own transformer there.
 */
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

/**
 * It is declared as an object implementing the function type, so the single instance can be handed
 * straight to the filter call in ActionStreamSplitter.
 */
object UnhandledActionFilter : (DeviceMgrAction) -> Boolean {
    override fun invoke(action: DeviceMgrAction): Boolean {
        // Returns true only for types outside the thirteen listed. Because is also matches
        // subclasses, as ofType does, a subclass of a listed action is claimed by its transformer
        // branch and not passed to the fallback as well.
        return when (action) {
            is LoadAction -> false
            is UnbindAction -> false
            is UpdateNameAction -> false
            is LoginAction -> false
            is RefreshAction -> false
            is ClassInfoAction -> false
            is MacListAction -> false
            is RemoveDeviceAction -> false
            is StudentListAction -> false
            is WxTicketAction -> false
            is WxSdkIdAction -> false
            is BindStudentAction -> false
            is UnbindStudentAction -> false
            else -> true
        }
    }
}
