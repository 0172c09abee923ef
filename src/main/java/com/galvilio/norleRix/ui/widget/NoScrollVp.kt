package com.galvilio.norleRix.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** The main tabs' pager: pages change only through the bottom bar (currentItem), never by swiping. */
class NoScrollVp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = false

    /** Tab changes jump straight to the page instead of scrolling through the ones between. */
    override fun setCurrentItem(item: Int) = super.setCurrentItem(item, false)
}
