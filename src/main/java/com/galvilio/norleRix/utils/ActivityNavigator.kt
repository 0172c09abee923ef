package com.galvilio.norleRix.utils

import android.app.Activity
import com.github.dalnebex.mvi.base.view.activity.AutoDisposeActivity
import com.github.dalnebex.mvi.view.swipeback.base.SwipeBackActivityBase

/** Navigation settings of a screen: whether a swipe from the edge closes it. */
object ActivityNavigator {

    /** Screens without swipe-back (the main screen among them) are left as they are. */
    @JvmStatic
    fun setSwipeBack(activity: Activity, enable: Boolean) {
        when (activity) {
            is AutoDisposeActivity -> activity.setSwipeBackEnable(enable)
            is SwipeBackActivityBase -> activity.setSwipeBackEnable(enable)
        }
    }
}
