package com.galvilio.norleRix.utils

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.blankj.utilcode.util.SizeUtils

/** Outline of the whole view with corners of the given radius in dp (ViewHelper.applyRoundOutline). */
class RoundOutlineProvider(private val cornerRadiusDp: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, SizeUtils.dp2px(cornerRadiusDp).toFloat())
    }
}
