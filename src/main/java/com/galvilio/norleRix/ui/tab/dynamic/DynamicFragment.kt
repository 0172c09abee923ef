/*
 * Hosts a ViewPager of three pages (challenge, medal and ranking fragments) under a header whose
 * tab index and the pager's current page follow each other. Once the view is created, the host
 * activity is cast to MainActivity, the status-bar gap and top background are sized, and header
 * taps are wired to the pager. The pages are built after that, and each page change updates the
 * header's selected index. When the view is destroyed, the child fragments are cleared and the
 * list emptied, so the next view creation adds a fresh set of three.
 */
package com.galvilio.norleRix.ui.tab.dynamic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ScreenUtils
import com.github.dalnebex.mvi.base.view.fragment.InjectionFragment
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.widget.dynamic.DynamicHeaderLayout
import com.galvilio.norleRix.utils.ICFragmentClearUnit
import com.galvilio.norleRix.utils.ScreenHelper

@Suppress("DEPRECATION")
class DynamicFragment : InjectionFragment() {
    /**
     * Filled by initPager and cleared in onDestroyView. Without the clear, a recreated view would
     * add three more pages.
     */
    private val fragments: MutableList<Fragment>
    lateinit var mainActivity: MainActivity

    init {
        fragments = ArrayList()
    }

    private fun initHeader() {
        // 设置状态栏pading
        val statusBarHeight = ScreenHelper.getStatusBarHeight(requireContext())
        val statusbar = requireView().findViewById<View>(R.id.v_status_gap)
        (statusbar.layoutParams as LinearLayoutCompat.LayoutParams).height = statusBarHeight
        // Keeps a 176:390 ratio to the screen width. For example, a width of 390 px gives 176, and
        // 1080 px gives 487 after integer division.
        requireView().findViewById<ImageView>(R.id.iv_share_bg_top).layoutParams.height =
            ScreenUtils.getAppScreenWidth() * 176 / 390

        val layout = requireView().findViewById<DynamicHeaderLayout>(R.id.v_dynamic_header_layout)
        // A header tab switch moves the pager to the same index.
        layout.setOnSwitchHeaderListener { index: Int ->
            requireView().findViewById<ViewPager>(R.id.vp_dynamic).currentItem =
                index
        }
        initPager()
    }

    private fun initPager() {
        fragments.add(DynamicChallengeFragment())
        fragments.add(DynamicMedalFragment())
        fragments.add(DynamicRankingFragment())
        val pager = requireView().findViewById<ViewPager>(R.id.vp_dynamic)
        pager.adapter = SimpleViewPagerAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(R.id.vp_dynamic).currentItem = 0
        // A limit of 3 with three pages keeps every page's fragment alive off screen. Their views
        // stay, and so does the EventBus registration that DynamicChallengeFragment holds between
        // onViewCreated and onDestroyView.
        requireView().findViewById<ViewPager>(R.id.vp_dynamic).offscreenPageLimit = 3
        requireView().findViewById<ViewPager>(R.id.vp_dynamic)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageScrollStateChanged(state: Int) {}

                // Keeps the header in step when the user swipes between pages.
                override fun onPageSelected(position: Int) {
                    requireView().findViewById<DynamicHeaderLayout>(R.id.v_dynamic_header_layout)
                        .setSelectedIndex(position)
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_new_dynamic, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ICFragmentClearUnit.clearFragments(childFragmentManager)
        fragments.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the fragment is hosted by any activity other than MainActivity.
        mainActivity = activity as MainActivity
        initHeader()
    }
}
