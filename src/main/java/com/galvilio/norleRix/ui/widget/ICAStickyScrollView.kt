package com.galvilio.norleRix.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A scroll view that tells its listener when its content starts or stops being scrolled up
 * (sticky: the card above is covered and stays pinned), once per change.
 */
class ICAStickyScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {

    private var sticky = false
    private var onViewSticky: ((Boolean) -> Unit)? = null

    fun setOnViewStickyListener(listener: (Boolean) -> Unit) {
        onViewSticky = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if ((t > 0) != sticky) {
            sticky = t > 0
            onViewSticky?.invoke(sticky)
        }
    }
}
