package com.galvilio.norleRix.ui.tab.main

import android.view.View
import org.greenrobot.eventbus.EventBus
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent

/**
 * Sends the same MessageEvent(Constants.DisposableFromGpsHelp, -1) as the other click objects; view unused.
 */
object MeasureEventClickTwo : (View) -> Unit {
    override fun invoke(it: View) {
        EventBus.getDefault().post(MessageEvent(Constants.DisposableFromGpsHelp, -1))
    }
}
