package com.galvilio.norleRix.ui.tab.main

import android.view.View
import W4.c_2
import com.galvilio.norleRix.entity.MessageEvent

/**
 * Identical to the other click objects: posts MessageEvent(40, -1), ignores the view.
 */
object MeasureEventClickThree : (View) -> Unit {
    override fun invoke(it: View) {
        c_2.c().l(MessageEvent(40, -1))
    }
}
