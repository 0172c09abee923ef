package com.galvilio.norleRix.utils

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.view.ViewCompat

/** Heights of the system bars above the app's content. */
object ScreenHelper {
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = StatusBarHelper.getStatusBarHeight(context)

    /** The top inset the window gives the view (the status bar), or the status bar height before it is attached. */
    @JvmStatic
    fun getTopInset(activity: Activity, view: View): Int =
        ViewCompat.getRootWindowInsets(view)?.systemWindowInsetTop ?: getStatusBarHeight(activity)
}
