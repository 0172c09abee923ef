package com.galvilio.norleRix.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull-to-refresh around one list, on androidx's SwipeRefreshLayout: pulling down far enough calls
 * [OnPullRefreshListener.onRefresh] and shows the spinner until the screen sets refreshing off.
 * While a finger pulls, the listener hears the distance and whether letting go would refresh.
 * The header view a screen gives is kept but not drawn: the spinner stands for it, in the header
 * colour given, and the list stays in place while pulled.
 */
class SuperSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    interface OnPullRefreshListener {
        fun onRefresh()

        fun onPullDistance(distance: Int) {}

        /** Whether letting go now would refresh. */
        fun onPullEnable(enable: Boolean) {}

        /** The same as [onPullEnable], under the name some screens use. */
        fun onPullStateChanged(flag: Boolean) {}
    }

    private var pullListener: OnPullRefreshListener? = null
    private var headerView: View? = null
    private var targetScrollWithLayout = true
    private var downY = -1f
    private var lastEnable = false

    fun setOnPullRefreshListener(listener: OnPullRefreshListener?) {
        pullListener = listener
        setOnRefreshListener { listener?.onRefresh() }
    }

    fun setHeaderView(view: View?) {
        headerView = view
    }

    fun setHeaderViewBackgroundColor(color: Int) = setProgressBackgroundColorSchemeColor(color)

    fun setTargetScrollWithLayout(scrollWithLayout: Boolean) {
        targetScrollWithLayout = scrollWithLayout
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            downY = ev.y
            lastEnable = false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> if (downY >= 0 && !isRefreshing) {
                val distance = (ev.y - downY).toInt().coerceAtLeast(0)
                pullListener?.onPullDistance(distance)
                val enable = distance >= progressViewEndOffset
                if (enable != lastEnable) {
                    lastEnable = enable
                    pullListener?.onPullEnable(enable)
                    pullListener?.onPullStateChanged(enable)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                downY = -1f
                lastEnable = false
            }
        }
        return super.onTouchEvent(ev)
    }
}
