package com.galvilio.norleRix.ui.widget.skip

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.theme.ThemeManager

/**
 * A rounded bar that fills from the left with the share of the whole training that is done
 * (0 to 1, clamped; NaN shows empty). With smooth set it glides to the new share over a second.
 */
class ICATrainHorizontalProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33FFFFFF") }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ThemeManager.getThemeColor() }
    private val rect = RectF()
    private var animator: ValueAnimator? = null

    var progress = 0f
        private set

    fun animateProgress(value: Float, smooth: Boolean) {
        val target = ICATrainCycleProgressBar.clamp(value)
        animator?.cancel()
        if (!smooth) {
            progress = target
            invalidate()
            return
        }
        animator = ValueAnimator.ofFloat(progress, target).setDuration(1000).apply {
            addUpdateListener { progress = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val r = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, r, r, trackPaint)
        rect.right = width * progress
        if (rect.right > 0) canvas.drawRoundRect(rect, r, r, progressPaint)
    }
}
