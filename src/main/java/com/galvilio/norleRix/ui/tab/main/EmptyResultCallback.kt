/*
 * Supplies a BooleanFlagListener whose flag changes are dropped, where a listener is required.
 */
package com.galvilio.norleRix.ui.tab.main

import app.device.listener.BooleanFlagListener

class EmptyResultCallback : BooleanFlagListener {
    // Intentionally ignores the callback
    override fun onFlagsChanged(firstFlag: Boolean, secondFlag: Boolean) {
    }

}
