package com.galvilio.norleRix.utils

import com.blankj.utilcode.util.ToastUtils

/**
 * This always uses the short duration.
 */
fun showToast(value: String) {
    showShortToast(value)
}

/**
 * 短时间toast
 * @param text CharSequence
 */
fun showShortToast(text: CharSequence) {
    ToastUtils.showShort(text)
}
