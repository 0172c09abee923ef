package com.galvilio.norleRix.utils

import android.app.Activity

/** Shows a failed request to the user; the same handling as NetErrorUnit.handleError. */
object NetworkErrorHelper {
    fun showNetworkError(activity: Activity, throwable: Throwable) =
        NetErrorUnit.handleError(activity, throwable)
}
