/*
 * Draws a row of page-indicator slots on a Canvas from the page count, current position, slide
 * progress, sizes and colours in indicatorOptions. In equal-width mode with a non-zero slideMode,
 * draw paints a row of unselected slots and then one moving slot (worm, slide or scaling).
 * slideMode 4 draws the slots one at a time with drawItem, and any other case uses drawItems for a
 * static layout. Every path sets paint.color and the shared rect before calling drawShape, which
 * subclasses override to paint the shape.
 */
package app.indicator.drawing

import android.graphics.Canvas
import android.graphics.RectF
import app.indicator.option.IndicatorOptions
import app.indicator.utils.IndicatorUtils
import kotlin.math.max
import kotlin.math.min

abstract class AbstractIndicatorDrawer(
    indicatorOptions: IndicatorOptions
) : AbstractDrawer(indicatorOptions) {

    /**
     * Holds the bounds of the slot being drawn. Each caller sets it just before drawShape reads
     * it, so its value matters only during that call.
     */
    var rect: RectF = RectF()

    override fun draw(canvas: Canvas) {
        val itemCount = indicatorOptions.pageSize
        // && binds tighter than ||, so nothing is drawn for zero pages, or for one page unless
        // showIndicatorOneItem is set.
        if (itemCount > 1 || indicatorOptions.showIndicatorOneItem && itemCount == 1) {
            if (isEqualWidth && indicatorOptions.slideMode != 0) {
                drawUnselectedRow(canvas, itemCount)
                drawByMode(canvas)
            } else {
                if (indicatorOptions.slideMode == 4) {
                    // 逐项绘制
                    for (i in 0 until itemCount) {
                        drawItem(canvas, i)
                    }
                } else
                    drawItems(canvas, itemCount)
            }
        }
    }

    open fun drawOverlay(canvas: Canvas) {
        // 默认不绘制额外内容
    }

    /**
     * The selected slot is maxWidth wide and the others are minWidth, each followed by sliderGap.
     * For example, maxWidth 20, minWidth 10, gap 5, selected 1 and three items give x ranges 0–10,
     * 15–35 and 40–50.
     */
    fun drawItems(canvas: Canvas, itemCount: Int) {
        val selectedPosition = indicatorOptions.currentPosition
        var coordinateX = 0f
        val y = indicatorOptions.sliderHeight
        for (i in 0 until itemCount) {
            val isSelectedItem = i == selectedPosition
            val radius: Float = if (isSelectedItem) maxWidth else minWidth
            paint.color = if (isSelectedItem) indicatorOptions.checkedSliderColor else indicatorOptions.normalSliderColor
            rect.set(coordinateX, 0f, coordinateX + radius, y)
            drawShape(canvas, y, y)
            coordinateX += radius + indicatorOptions.sliderGap
        }
    }

    fun drawByMode(canvas: Canvas) {
        paint.color = indicatorOptions.checkedSliderColor
        when (indicatorOptions.slideMode) {
            2 -> drawWorm(canvas)
            5 -> drawSlide(canvas)
            3 -> drawScaling(canvas)
            else -> {
            }
        }
    }

    /**
     * Each slot sits at the right end of a maxWidth-wide cell, which is the cell the moving slot
     * covers. For example, maxWidth 20, minWidth 10 and gap 5 give 10–20, 35–45 and 60–70.
     */
    fun drawUnselectedRow(canvas: Canvas, itemCount: Int) {
        val y = indicatorOptions.sliderHeight
        for (i in 0 until itemCount) {
            paint.color = indicatorOptions.normalSliderColor
            val x = i * maxWidth + i * indicatorOptions.sliderGap + (maxWidth - minWidth)
            rect.set(x, 0f, x + minWidth, y)
            drawShape(canvas, y, y)
        }
    }

    /**
     * The maxWidth-wide slot moves one cell (maxWidth plus gap) per unit of progress. For example,
     * position 1, maxWidth 20, gap 5 and progress 0.5 give 25 + 12.5 = 37.5, so the rect spans
     * 37.5–57.5.
     */
    fun drawWorm(canvas: Canvas) {
        val position = indicatorOptions.currentPosition
        val itemSpace = indicatorOptions.sliderGap
        val height = indicatorOptions.sliderHeight
        val progress = indicatorOptions.slideProgress
        val width = position * maxWidth + position * itemSpace + (maxWidth + itemSpace) * progress
        rect.set(width, 0f, width + maxWidth, height)
        drawShape(canvas, height, height)
    }

    fun drawSlide(canvas: Canvas) {
        val progress = indicatorOptions.slideProgress
        val position = indicatorOptions.currentPosition
        val loose = position * minWidth + position * indicatorOptions.sliderGap
        // The current slot fades from the checked colour to the normal colour and is no longer
        // drawn once progress reaches 0.99.
        if (progress < 0.99) {
            paint.color = argbEvaluator?.evaluate(progress, indicatorOptions.checkedSliderColor, indicatorOptions.normalSliderColor) as Int
            rect.set(loose, 0f, minWidth + loose, indicatorOptions.sliderHeight)
            drawShape(canvas, indicatorOptions.sliderHeight, indicatorOptions.sliderHeight)
        }

        var slideTo = loose + indicatorOptions.sliderGap + indicatorOptions.normalSliderWidth
        // On the last page, the incoming slot is drawn at x 0, the first slot, instead of after
        // the current one.
        if (position == indicatorOptions.pageSize - 1) {
            slideTo = 0f
        }
        paint.color = argbEvaluator?.evaluate(1 - progress, indicatorOptions.checkedSliderColor, indicatorOptions.normalSliderColor) as Int
        rect.set(slideTo, 0f, slideTo + minWidth, indicatorOptions.sliderHeight)
        drawShape(canvas, indicatorOptions.sliderHeight, indicatorOptions.sliderHeight)
    }

    private fun drawScaling(canvas: Canvas) {
        val y: Float = indicatorOptions.sliderHeight

        val progress: Float = indicatorOptions.slideProgress
        val selectedPosition: Int = indicatorOptions.currentPosition

        val slotInterval: Float = indicatorOptions.normalSliderWidth + indicatorOptions.sliderGap
        val scaledValue: Float = IndicatorUtils.getCoordinateX(indicatorOptions, maxWidth, selectedPosition)
        // The left edge stays put for the first half of progress and then travels one
        // slotInterval, while the right edge covers the whole interval in the first half. For
        // example, with slotInterval 15, progress 0.25 gives offsets 0 and 7.5, and progress 0.75
        // gives 7.5 and 15.
        val leftX: Float =
            scaledValue +
                    max(0.0f, slotInterval * (progress - 0.5f) * 2.0f)
        val rightX: Float = scaledValue +
                min(slotInterval, slotInterval * progress * 2.0f) + indicatorOptions.normalSliderWidth / 2.0f
        rect.set(leftX - indicatorOptions.normalSliderWidth / 2.0f, 0f, rightX, y)
        drawShape(canvas, y, y)
    }


    /**
     * 按索引绘制一项
     * @param canvas 画布
     * @param i 索引
     */
    fun drawItem(canvas: Canvas, i: Int) {
        val activeColor = indicatorOptions.checkedSliderColor
        val itemSpace = indicatorOptions.sliderGap
        val y = indicatorOptions.sliderHeight
        val selectedPosition = indicatorOptions.currentPosition
        val interval = indicatorOptions.normalSliderWidth
        val radius = indicatorOptions.checkedSliderWidth

        // Slots before the selection sit at i times (interval plus gap). When the last page is
        // selected, they shift right by (radius minus interval) times progress.
        if (i < selectedPosition) {
            paint.color = indicatorOptions.normalSliderColor
            var start: Float?=null
            if (selectedPosition == indicatorOptions.pageSize - 1) {
                start = i * interval + (i * itemSpace) + (radius - interval) * indicatorOptions.slideProgress
            } else {
                start=i* interval + (i * itemSpace)
            }
            rect.set(start, 0f, start + interval, y)
            drawShape(canvas, y, y)
        } else if (i == selectedPosition) {
            paint.color = activeColor
            val progress: Float = indicatorOptions.slideProgress
            // On the last page, the selected slot keeps its right edge fixed and shrinks from the
            // left.
            if (selectedPosition == indicatorOptions.pageSize - 1) {
                paint.color = argbEvaluator?.evaluate(progress, indicatorOptions.checkedSliderColor, indicatorOptions.normalSliderColor) as Int
                val start = (indicatorOptions.pageSize - 1) * (itemSpace + interval) + radius
                rect.set(start - radius + (radius - interval) * progress, 0f, start, y)
                drawShape(canvas, y, y)
            } else {
                // The selected slot shrinks from radius to interval wide as progress goes from 0
                // to 1, fading to the normal colour. For example, interval 10, radius 20, gap 5, i
                // 1 and progress 0.5 give 15–30.
                if (progress < 1.0f) {
                    paint.color = argbEvaluator?.evaluate(progress, indicatorOptions.checkedSliderColor, indicatorOptions.normalSliderColor) as Int
                    val start = i * interval + i * itemSpace
                    rect.set(start, 0f, start + interval +
                            (radius - interval) * (1 - progress), y)
                    drawShape(canvas, y, y)
                }
            }
            // On the last page, the growing slot is the first one, anchored at x 0.
            if (selectedPosition == indicatorOptions.pageSize - 1) {
                if (progress > 0.0f) {
                    paint.color = argbEvaluator?.evaluate(1 - progress, indicatorOptions.checkedSliderColor, indicatorOptions.normalSliderColor) as Int
                    val start = 0f + interval +
                            (radius - interval) * progress
                    rect.set(0f, 0f, start, y)
                    drawShape(canvas, y, y)
                }
            } else {
                // The next slot grows from interval to radius wide, anchored at its right edge
                // (i+1)*(interval+gap)+radius. With the numbers above, that edge is 50 and the
                // rect spans 35–50.
                if (progress > 0.0f) {
                    paint.color = argbEvaluator?.evaluate(1 - progress, indicatorOptions.checkedSliderColor, indicatorOptions.normalSliderColor) as Int
                    val start = i * interval + (i * itemSpace) + interval +
                            (itemSpace + radius)
                    rect.set(start - interval -
                            (radius - interval) * progress, 0f, start, y)
                    drawShape(canvas, y, y)
                }
            }
        } else {
            // While progress is non-zero, the slot after the selection is drawn by the branch
            // above, so it is skipped here.
            if (selectedPosition + 1 == i && indicatorOptions.slideProgress != 0f) {
                return
            }
            paint.color = indicatorOptions.normalSliderColor
            val start = minWidth * i + (i * itemSpace) + (radius - minWidth)
            rect.set(start, 0f, start + minWidth, y)
            drawShape(canvas, y, y)
        }
    }

    /**
     * The base version only calls drawOverlay and paints nothing. RoundedIndicatorDrawer replaces
     * it with a rounded rectangle.
     */
    open fun drawShape(canvas: Canvas, width: Float, height: Float) {
        drawOverlay(canvas)
    }

}
