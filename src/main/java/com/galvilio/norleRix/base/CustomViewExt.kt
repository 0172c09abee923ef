package com.galvilio.norleRix.base

import androidx.viewpager.widget.ViewPager
import com.zhpan.bannerview.BannerViewPager

fun BannerViewPager<*, *>.setPageListener(onPageSelected: (position: Int) -> Unit) {
    // Only page selection is forwarded; scroll offsets and scroll-state changes are dropped.
    this.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageSelected(position: Int) {
            onPageSelected(position)
        }
    })
}
