package com.galvilio.norleRix.ui.mode.free

/**
 * Throws NullPointerException if getPickerView returns null when run.
 */
class SkipModeNewActivityPickerTask(private val activity: SkipModeNewActivity) : Runnable {
    override fun run() {
        activity.pickerView!!.show()
    }
}
