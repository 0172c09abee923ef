package com.galvilio.norleRix.ui.tab.main

import android.view.View
import org.greenrobot.eventbus.EventBus
import com.galvilio.norleRix.entity.MessageEvent

/**
 * Identical to the other click objects: posts MessageEvent(40, -1), ignores the view.
 */
object MeasureEventClickThree : (View) -> Unit {
    override fun invoke(it: View) {
        EventBus.getDefault().post(MessageEvent(40, -1))
    }
}
