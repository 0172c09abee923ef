/*
 * Fills the shared rect as a rounded rectangle, using the width and height arguments as corner
 * radii, and does not call drawOverlay.
 */
package app.indicator.drawing

import android.graphics.Canvas
import app.indicator.option.IndicatorOptions

/**
 * @Desc 圆角矩形绘制
 */
class RoundedIndicatorDrawer(indicatorOptions: IndicatorOptions) :
    AbstractIndicatorDrawer(indicatorOptions) {

    override fun drawShape(canvas: Canvas, width: Float, height: Float) {
        canvas.drawRoundRect(rect, width, height, paint)
    }
}
