package com.galvilio.norleRix.ui.tab.mine.device

import app.actions.DeviceMgrIntent
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.Unit
import kotlin.jvm.functions.Function1

/** Runs on the dialog's positive button: sends an unbind intent for the current bind. */
internal class EmitUnbindAction(
    private val activity: DeviceDetailActivity,
) : Function1<MaterialDialog, Unit> {
    override fun invoke(it: MaterialDialog) {
        activity.deleteSubject.onNext(DeviceMgrIntent.UnbindIntent(activity.roomBind))
    }
}
