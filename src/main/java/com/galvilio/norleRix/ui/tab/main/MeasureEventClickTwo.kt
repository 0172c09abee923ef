package com.galvilio.norleRix.ui.tab.main

import android.view.View
import W4.c_2
import com.galvilio.norleRix.entity.MessageEvent

/**
 * Sends the same MessageEvent(40, -1) as the other click objects; view unused.
 */
object MeasureEventClickTwo : (View) -> Unit {
    override fun invoke(it: View) {
        c_2.c().l(MessageEvent(40, -1))
    }
}
