// Stand-in for the MVI base library com.github.dalnebex.mvi: dp/px conversion.
package com.github.dalnebex.mvi.util

import android.content.Context

object DisplayUtil {
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun dp2px(context: Context, dp: Int): Int = dp2px(context, dp.toFloat())

    fun px2dp(context: Context, px: Float): Int =
        (px / context.resources.displayMetrics.density + 0.5f).toInt()

    fun px2dp(context: Context, px: Int): Int = px2dp(context, px.toFloat())
}
