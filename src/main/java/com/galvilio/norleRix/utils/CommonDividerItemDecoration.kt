/*
 * Builds the same single divider line for every item through the Y_DividerItemDecoration library,
 * using one color, width and pair of paddings. The constructors only store settings in mutable
 * fields. getDivider reads those fields on each call and draws a line at the bottom of each item,
 * or at the top when bottomSideLine is false. context must be non-null before getDivider runs,
 * because it is used to resolve the color resource.
 */
package com.galvilio.norleRix.utils

import android.content.Context

import androidx.core.content.ContextCompat

import com.yanyusong.y_divideritemdecoration.Y_Divider
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration

class CommonDividerItemDecoration: Y_DividerItemDecoration {
    var context: Context? = null
    var colorResId = 0
    var widthDp = 0f
    var startPaddingDp = 0f
    var endPaddingDp = 0f
    /**
     * Picks the side: true draws below each item and false draws above it. The three-argument
     * constructor leaves this true.
     */
    var bottomSideLine = true //默认为true

    constructor(
        context: Context?,
        isBottomSideLine: Boolean,
        nColorResID: Int,
        fWidthDp: Float,
        fStartPaddingDp: Float,
        fEndPaddingDp: Float
    ) : super(context) {
        this.context = context
        this.colorResId = nColorResID
        this.widthDp = fWidthDp
        this.startPaddingDp = fStartPaddingDp
        this.endPaddingDp = fEndPaddingDp
        this.bottomSideLine = isBottomSideLine
    }

    /**
     * Leaves both paddings at 0 and keeps the line at the bottom.
     */
    constructor(context: Context?, nColorResID: Int, fWidthDp: Float) : super(context) {
        this.context = context
        this.colorResId = nColorResID
        this.widthDp = fWidthDp
    }

    /**
     * itemPosition is ignored, so every item, including the last, gets an identical divider.
     * colorResId is resolved again on each call, and context!! throws if context is null.
     */
    override fun getDivider(itemPosition: Int): Y_Divider? {
        var divider: Y_Divider? = null
        if (bottomSideLine){
            divider = Y_DividerBuilder()
                .setBottomSideLine(
                    true,
                    ContextCompat.getColor(context!!, colorResId),
                    widthDp,
                    startPaddingDp,
                    endPaddingDp
                )
                .create()
        } else {
            divider = Y_DividerBuilder()
                .setTopSideLine(
                    true,
                    ContextCompat.getColor(context!!,colorResId),
                    widthDp,
                    startPaddingDp,
                    endPaddingDp
                )
                .create()
        }
        return divider
    }
}
