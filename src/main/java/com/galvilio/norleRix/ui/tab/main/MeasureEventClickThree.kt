package com.galvilio.norleRix.ui.tab.main

import android.view.View
import org.greenrobot.eventbus.EventBus
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent

/**
 * Identical to the other click objects: posts MessageEvent(Constants.DisposableFromGpsHelp, -1), ignores the view.
 */
object MeasureEventClickThree : (View) -> Unit {
    override fun invoke(it: View) {
        EventBus.getDefault().post(MessageEvent(Constants.DisposableFromGpsHelp, -1))
    }
}
