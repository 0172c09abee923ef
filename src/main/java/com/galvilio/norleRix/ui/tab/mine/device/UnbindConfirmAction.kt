package com.galvilio.norleRix.ui.tab.mine.device

import org.greenrobot.eventbus.EventBus
import com.afollestad.materialdialogs.MaterialDialog
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.utils.SpHelper
import kotlin.Unit
import kotlin.jvm.functions.Function1

/** Runs on the dialog's positive button: saves the bind, posts message 7001 with it
 *  and refreshes the activity's active state. */
internal class UnbindConfirmAction(
    private val activity: DeviceDetailActivity,
) : Function1<MaterialDialog, Unit> {
    override fun invoke(it: MaterialDialog) {
        SpHelper.saveRoomBind(activity.roomBind)
        EventBus.getDefault().post(MessageEvent(Constants.EventUpLoadDeviceActiveMacSetting, activity.roomBind))
        activity.refreshActiveState()
    }
}
