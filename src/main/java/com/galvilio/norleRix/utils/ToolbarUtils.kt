package com.galvilio.norleRix.utils

import android.app.Activity
import androidx.appcompat.widget.Toolbar

/** A toolbar drawn under the status bar: its content moves down by the status bar's height. */
object ToolbarUtils {
    @JvmStatic
    fun setupToolbar(activity: Activity, toolbar: Toolbar) {
        toolbar.setPadding(
            toolbar.paddingLeft,
            toolbar.paddingTop + ScreenHelper.getTopInset(activity, toolbar),
            toolbar.paddingRight,
            toolbar.paddingBottom
        )
    }
}
