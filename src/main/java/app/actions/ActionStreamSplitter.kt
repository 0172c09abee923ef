/*
 * Fans one stream of device-manager actions out by concrete type and merges everything that comes
 * back into a single stream of ApiResult values. Each action class is picked out with ofType and
 * composed with one transformer from ActionProcessor. UnhandledActionFilter catches every action
 * that no branch claims and sends it to flatMapErrorActionObservable. The list of types here and
 * the list in UnhandledActionFilter must stay in step.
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
import io.reactivex.Observable
import com.github.dalnebex.mvi.ext.reactivex.flatMapErrorActionObservable
import mvi.ApiResult

/**
 * Routes each action type to its transformer; actions without one are passed on unchanged.
 */
class ActionStreamSplitter(private val actionProcessor: ActionProcessor) {

    /**
     * mergeArray subscribes to all fourteen branches at once, and each branch subscribes to shared
     * on its own, so a cold source would run once per branch. Results from different branches
     * interleave in the order they are emitted, not the order in which the actions arrived. A type
     * added here but not to UnhandledActionFilter would reach both its transformer and the
     * fallback branch.
     */
    fun splitActions(shared: Observable<DeviceMgrAction>): Observable<ApiResult> = Observable.mergeArray(
        shared.ofType(LoadAction::class.java).compose(actionProcessor.deviceListTransformer),
        shared.ofType(UnbindAction::class.java).compose(actionProcessor.commonTransformer),
        shared.ofType(UpdateNameAction::class.java).compose(actionProcessor.modifyNameTransformer),
        shared.ofType(LoginAction::class.java).compose(actionProcessor.loginTransformer),
        shared.ofType(RefreshAction::class.java).compose(actionProcessor.userSettingsTransformer),
        shared.ofType(ClassInfoAction::class.java).compose(actionProcessor.otaInfoTransformer),
        shared.ofType(MacListAction::class.java).compose(actionProcessor.macListTransformer),
        shared.ofType(RemoveDeviceAction::class.java).compose(actionProcessor.skipTogetherClassTransformer),
        shared.ofType(StudentListAction::class.java).compose(actionProcessor.skipTogetherBindTransformer),
        shared.ofType(WxTicketAction::class.java).compose(actionProcessor.ticketTransformer),
        shared.ofType(WxSdkIdAction::class.java).compose(actionProcessor.sdkIdTransformer),
        shared.ofType(BindStudentAction::class.java).compose(actionProcessor.skipTogetherResultTransformer),
        shared.ofType(UnbindStudentAction::class.java).compose(actionProcessor.unbindStudentTransformer),

        shared.filter(UnhandledActionFilter).flatMapErrorActionObservable()
    )
}
