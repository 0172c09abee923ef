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
import com.blankj.utilcode.util.SizeUtils

/**
 * A ring that fills clockwise from the top with the share of a round or rest that is done
 * (0 to 1; values outside, NaN included, are clamped). With smooth set, the ring moves to the new
 * share over a second, as it does when the share grows every second in a timed round.
 */
class ICATrainCycleProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val stroke = SizeUtils.dp2px(8f).toFloat()
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = stroke; color = Color.parseColor("#33FFFFFF")
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = stroke; strokeCap = Paint.Cap.ROUND
        color = ThemeManager.getThemeColor()
    }
    private val oval = RectF()
    private val animation = ProgressAnimation(this)

    val progress get() = animation.progress

    fun setProgress(value: Float, smooth: Boolean) = animation.moveTo(value, smooth)

    override fun onDraw(canvas: Canvas) {
        val half = stroke / 2
        oval.set(half, half, width - half, height - half)
        canvas.drawArc(oval, 0f, 360f, false, trackPaint)
        canvas.drawArc(oval, -90f, 360f * progress, false, progressPaint)
    }

}

/**
 * The progress of a train bar (0 to 1; values outside, NaN included, are clamped), moved at once
 * or over a second, redrawing the bar at each step.
 */
internal class ProgressAnimation(private val view: View) {
    private var animator: ValueAnimator? = null

    var progress = 0f
        private set

    fun moveTo(value: Float, smooth: Boolean) {
        val target = if (value.isNaN()) 0f else value.coerceIn(0f, 1f)
        animator?.cancel()
        if (!smooth) {
            progress = target
            view.invalidate()
            return
        }
        animator = ValueAnimator.ofFloat(progress, target).setDuration(1000).apply {
            addUpdateListener { progress = it.animatedValue as Float; view.invalidate() }
            start()
        }
    }
}
