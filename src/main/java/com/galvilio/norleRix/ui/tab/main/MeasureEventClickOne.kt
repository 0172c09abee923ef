package com.galvilio.norleRix.ui.tab.main

import android.view.View
import org.greenrobot.eventbus.EventBus
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent

/**
 * Posts MessageEvent(Constants.DisposableFromGpsHelp, -1) through EventBus; the clicked view is ignored.
 */
object MeasureEventClickOne : (View) -> Unit {
    override fun invoke(it: View) {
        EventBus.getDefault().post(MessageEvent(Constants.DisposableFromGpsHelp, -1))
    }
}
