// Stand-in for the MVI base library com.github.dalnebex.mvi: the layout that lets a screen be
// dragged away from its left edge. q(activity) puts the activity's content inside it; a drag past
// the threshold slides the content off and finishes the activity. Listeners (p) hear of the drag
// state (a), of the threshold being passed (b) and of an edge touch (c): the R8 names the app uses.
package com.github.dalnebex.mvi.view.swipeback

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

class SwipeBackLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface b_2 {
        fun a(state: Int, scrollPercent: Float)

        fun b()

        fun c(orientEdgeFlag: Int)
    }

    private val listeners = mutableListOf<b_2>()
    private var activity: Activity? = null
    private var content: View? = null
    private var scrollPercent = 0f
    private var overThreshold = false
    var enableGesture = true

    private val dragCallback = object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            val edge = child === content && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId)
            if (edge) {
                overThreshold = false
                listeners.forEach { it.c(ViewDragHelper.EDGE_LEFT) }
            }
            return edge
        }

        override fun getViewHorizontalDragRange(child: View): Int = width

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = left.coerceIn(0, width)

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            scrollPercent = if (width == 0) 0f else left.toFloat() / width
            if (scrollPercent >= THRESHOLD && !overThreshold) {
                overThreshold = true
                listeners.forEach { it.b() }
            }
            if (scrollPercent >= 1f) activity?.takeUnless { it.isFinishing }?.finish()
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val left = if (xvel > 0 || scrollPercent > THRESHOLD) width else 0
            dragHelper.settleCapturedViewAt(left, 0)
            invalidate()
        }

        override fun onViewDragStateChanged(state: Int) {
            listeners.forEach { it.a(state, scrollPercent) }
        }
    }

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, dragCallback).apply {
        setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT)
    }

    /** Adds a listener of the swipe. */
    fun p(listener: b_2) {
        listeners.add(listener)
    }

    /** Moves the activity's content into this layout, which takes its place in the window. */
    fun q(activity: Activity) {
        this.activity = activity
        val decor = activity.window.decorView as ViewGroup
        val child = decor.getChildAt(0)
        decor.removeView(child)
        addView(child)
        content = child
        decor.addView(this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        enableGesture && dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enableGesture) return super.onTouchEvent(event)
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }

    private companion object {
        const val THRESHOLD = 0.3f
    }
}
