/*
 * Holds small view helpers: a builder for a preconfigured PopupWindow, and a pair of 800 ms
 * scale-and-fade animations that share one interpolator instance. scaleShow and scaleHide mirror
 * each other, so a view shrunk by one can be grown back by the other.
 */
package com.galvilio.norleRix.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

object AnimUtil {

    val FAST_OUT_SLOW_IN_INTERPOLATOR = LinearOutSlowInInterpolator()


    /**
     * The transparent background drawable together with isOutsideTouchable lets a touch outside
     * the window dismiss it. The caller still has to position and show the returned window.
     */
    fun getPopWindow(width: Int, height: Int, popView: View): PopupWindow {
        val pw = PopupWindow()

        pw.contentView = popView
        pw.width = width
        pw.height = height
        pw.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        pw.isFocusable = true
        pw.isTouchable = true
        pw.isOutsideTouchable = true
        return pw
    }

    fun scaleShow(view: View, viewPropertyAnimatorListener: ViewPropertyAnimatorListener?) {
        // The view is made visible first so that a GONE or INVISIBLE view can be seen growing from
        // its current scale and alpha.
        view.visibility = View.VISIBLE
        ViewCompat.animate(view).scaleX(1f).scaleY(1f).alpha(1f).setDuration(800)
            .setListener(viewPropertyAnimatorListener).setInterpolator(
                FAST_OUT_SLOW_IN_INTERPOLATOR
            ).start()
    }

    fun scaleHide(view: View, viewPropertyAnimatorListener: ViewPropertyAnimatorListener?) {
        ViewCompat.animate(view).scaleX(0f).scaleY(0f).alpha(0f)
            .setDuration(800)
            .setInterpolator(
                FAST_OUT_SLOW_IN_INTERPOLATOR
            ).setListener(viewPropertyAnimatorListener).start()
    }

}
