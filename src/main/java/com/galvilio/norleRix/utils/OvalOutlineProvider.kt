package com.galvilio.norleRix.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.blankj.utilcode.util.SizeUtils

/**
 * Oval outline of the view (ViewHelper.applyOvalOutline), inset on each side by the given dp so a
 * stroke drawn there stays outside the clip.
 */
class OvalOutlineProvider(private val insetDp: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val inset = SizeUtils.dp2px(insetDp)
        outline.setOval(inset, inset, view.width - inset, view.height - inset)
    }
}
