/*
 * Renders ICAFLineChart into a bitmap with native graphics and checks its pixels and axis values.
 * chartOf builds a chart from (x, y) pairs in one blue LineDataSet. draw hosts the chart at 400 by
 * 300 px in a plain activity, lays it out, paints it into an ARGB_8888 bitmap and tears the
 * activity down. The tests then take positions from the chart's transformer and its left axis
 * renderer's a_5 to choose the pixels whose colour they expect.
 */
package com.galvilio.norleRix.ui.widget.data_detail.chart.views

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.ViewGroup
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The session heart-rate chart draws its data with the app's own axis renderers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ICAFLineChartTest {
    /** [chart] drawn at 400x300 px as a window lays it out (a plain screen's content, then closed). */
    private fun draw(chart: ICAFLineChart): Bitmap {
        val host = Robolectric.buildActivity(Activity::class.java).setup().visible()
        host.get().setContentView(chart, ViewGroup.LayoutParams(400, 300))
        shadowOf(Looper.getMainLooper()).idle()
        // The size is checked so that the bitmap, also 400 by 300, matches the area the chart laid
        // itself out in.
        assertEquals(400 to 300, chart.width to chart.height)
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        chart.draw(Canvas(bitmap))
        // Drawing happens before teardown, while the chart is still in its laid-out window.
        host.pause().stop().destroy()
        return bitmap
    }

    private fun chartOf(vararg points: Pair<Float, Float>): ICAFLineChart {
        val chart = ICAFLineChart(RuntimeEnvironment.getApplication())
        val set = LineDataSet(points.map { Entry(it.first, it.second) }.toMutableList(), "")
        set.m0(Color.BLUE)
        set.F0(false)
        set.y(false)
        chart.data = LineData(mutableListOf<ILineDataSet>(set))
        return chart
    }

    @Test
    fun drawsLineAndStepsXLabelsByTwoUpToEight() {
        val chart = chartOf(0f to 100f, 4f to 100f, 8f to 100f)
        chart.axisLeft.N(50f)
        chart.axisLeft.M(150f)
        val bitmap = draw(chart)
        // With data at x 0, 4 and 8, xAxis.l must hold exactly 0, 2, 4, 6 and 8, with zero
        // tolerance.
        assertArrayEquals(floatArrayOf(0f, 2f, 4f, 6f, 8f), chart.xAxis.l, 0f)
        val point = chart.getTransformer(YAxis.AxisDependency.LEFT).b(4f, 100f)
        // The pixel at the point that b gives for (4, 100) must be the set's blue.
        assertEquals(Color.BLUE, bitmap.getPixel(point.x.toInt(), point.y.toInt()))
    }

    @Test
    fun zoneColoursRunUpTheLeftAxisInReverse() {
        val chart = chartOf(0f to 60f, 5f to 180f)
        chart.axisLeft.L(4f)
        // The colours are passed red, green, blue; the test expects blue near the top of a_5's
        // range and red near its bottom, so the first colour sits lowest.
        chart.setYRendererRangeColor(intArrayOf(Color.RED, Color.GREEN, Color.BLUE))
        val bitmap = draw(chart)
        // The sampled column is a_5.h() less axisLeft.q(); the sampled rows lie 2 px inside a_5's
        // j() and f() values.
        val x = (chart.leftAxisRenderer.a_5.h() - chart.axisLeft.q()).toInt()
        val top = chart.leftAxisRenderer.a_5.j()
        val bottom = chart.leftAxisRenderer.a_5.f()
        assertEquals(Color.BLUE, bitmap.getPixel(x, (top + 2).toInt()))
        assertEquals(Color.RED, bitmap.getPixel(x, (bottom - 2).toInt()))
    }
}
