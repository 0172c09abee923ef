package com.galvilio.norleRix.ui.widget.skip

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
    private val animation = ProgressAnimation(this)

    val progress get() = animation.progress

    fun animateProgress(value: Float, smooth: Boolean) = animation.moveTo(value, smooth)

    override fun onDraw(canvas: Canvas) {
        val r = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, r, r, trackPaint)
        rect.right = width * progress
        if (rect.right > 0) canvas.drawRoundRect(rect, r, r, progressPaint)
    }
}
