package com.galvilio.norleRix.ui.mode.free

/**
 * Throws NullPointerException if getPickerView() returns null when run.
 */
class SkipModeActivityPickerTask(private val activity: SkipModeActivity) : Runnable {
    override fun run() {
        activity.getPickerView()!!.show()
    }
}
