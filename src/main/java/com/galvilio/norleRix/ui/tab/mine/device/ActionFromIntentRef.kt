/*
 * Wraps a receiver as a one-argument function from DeviceMgrIntent to DeviceMgrAction, so a
 * DeviceMgrViewModel's actionFromIntent can be passed where a Function1 is needed.
 */
package com.galvilio.norleRix.ui.tab.mine.device

import app.actions.DeviceMgrAction
import app.actions.DeviceMgrIntent
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ActionFromIntentRef(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    DeviceMgrViewModel::class.java,
    "actionFromIntent",
    "actionFromIntent(Lcom/galvilio/norleRix/ui/tab/mine/device/DeviceMgrIntent;)Lcom/galvilio/norleRix/ui/tab/mine/device/DeviceMgrAction;",
    0
), Function1<DeviceMgrIntent, DeviceMgrAction> {
    /**
     * The receiver is cast on each call, so a wrong receiver type fails only when invoked.
     */
    fun actionFromIntent6(p0: DeviceMgrIntent): DeviceMgrAction =
        (receiver as DeviceMgrViewModel).actionFromIntent(p0)

    override fun invoke(p1: DeviceMgrIntent): DeviceMgrAction = actionFromIntent6(p1)
}
