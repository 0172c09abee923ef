package com.galvilio.norleRix.ui.tab.main

import android.view.View
import W4.c_2
import com.galvilio.norleRix.entity.MessageEvent

/**
 * Posts MessageEvent(40, -1) through c_2.c(); the clicked view is ignored.
 */
object MeasureEventClickOne : (View) -> Unit {
    override fun invoke(it: View) {
        c_2.c().l(MessageEvent(40, -1))
    }
}
