package com.galvilio.norleRix.utils

import android.app.Activity

/** Short toasts (through ToastUtil) and a failed request shown as NetErrorUnit shows it. */
object ToastHelper {
    @JvmStatic
    fun show(text: CharSequence) = ToastUtil.showShortToast(text)

    @JvmStatic
    fun showShortToast(text: CharSequence) = ToastUtil.showShortToast(text)

    @JvmStatic
    fun show(activity: Activity, error: Throwable) = NetErrorUnit.handleError(activity, error)

    @JvmStatic
    fun showError(activity: Activity, error: Throwable) = NetErrorUnit.handleError(activity, error)
}
