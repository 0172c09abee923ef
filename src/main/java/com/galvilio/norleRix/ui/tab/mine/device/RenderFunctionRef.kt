/*
 * Wraps a receiver as a one-argument function that renders each DeviceMgrViewState on a
 * DeviceDetailActivity.
 */
package com.galvilio.norleRix.ui.tab.mine.device

import app.actions.DeviceMgrViewState
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

internal class RenderFunctionRef(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    DeviceDetailActivity::class.java,
    "render",
    "render(Lcom/galvilio/norleRix/ui/tab/mine/device/DeviceMgrViewState;)V",
    0
), Function1<DeviceMgrViewState, Any?> {
    /**
     * The receiver is cast on each call, so a wrong receiver type fails only when rendering.
     */
    fun renderState(p0: DeviceMgrViewState) {
        (receiver as DeviceDetailActivity).render(p0)
    }

    override fun invoke(p1: DeviceMgrViewState): Unit {
        renderState(p1)
    }
}
