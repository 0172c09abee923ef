/*
 * Adapts MeasureNewFragment.render into a function, forwarding each MeasureViewState to the held
 * fragment.
 */
package com.galvilio.norleRix.ui.tab.main

import app.norlerix.sync.MeasureViewState

class RenderFunction(private val receiver: MeasureNewFragment) : (MeasureViewState) -> Unit {
    override fun invoke(state: MeasureViewState) {
        receiver.render(state)
    }
}
