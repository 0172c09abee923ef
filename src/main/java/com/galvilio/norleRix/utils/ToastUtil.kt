package com.galvilio.norleRix.utils

import com.blankj.utilcode.util.ToastUtils

object ToastUtil {
    /**
     * This always uses the short duration.
     */
    @JvmStatic
    fun showToast(value: String) {
        showShortToast(value)
    }

    /**
     * 短时间toast
     * @param text CharSequence
     */
    @JvmStatic
    fun showShortToast(text: CharSequence) {
        ToastUtils.showShort(text)
    }
}
