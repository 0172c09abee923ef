package com.galvilio.norleRix.utils

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat

/** The status bar of a screen or dialog: its colour, its icon tone and its height. */
object StatusBarHelper {
    /** Colours the status bar with a colour resource, fading from the current colour if isAnimate. */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, bgColorResId: Int, isAnimate: Boolean) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val color = ContextCompat.getColor(activity, bgColorResId)
        if (!isAnimate) {
            window.statusBarColor = color
            return
        }
        ValueAnimator.ofArgb(window.statusBarColor, color).apply {
            addUpdateListener { window.statusBarColor = it.animatedValue as Int }
        }.start()
    }

    /** Dark icons on a light bar when isLight, else light icons. */
    @JvmStatic
    fun setLightStatusBar(activity: Activity, isLight: Boolean) {
        val decor = activity.window.decorView
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (isLight) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /** A dialog's window drawn under a transparent status bar. */
    @JvmStatic
    fun applyStatusBar(window: Window?) {
        window ?: return
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
