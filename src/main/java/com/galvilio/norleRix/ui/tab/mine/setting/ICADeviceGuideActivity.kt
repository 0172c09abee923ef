/*
 * Shows a three-page swipeable device guide with dot indicators and a themed toolbar. onCreate
 * reads pageType from the "type" extra, then runs initToolbar and applyTheme. applyTheme ends by
 * calling initViewPager, which builds the dots before the pager so updateIndicators can highlight
 * the first one. When pageType is 100, the toolbar's right text is shown, and settling past the
 * last page or pressing back also starts MainActivity. Pages are created on demand by position,
 * and the offscreen limit covers all three.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.theme.CityThemeManager
import app.theme.ThemeManager
import com.blankj.utilcode.util.SizeUtils
import com.github.dalnebex.mvi.base.view.activity.AutoDisposeActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.widget.device_guide.ICADeviceGuidePage1
import com.galvilio.norleRix.ui.widget.device_guide.ICADeviceGuidePage2
import com.galvilio.norleRix.ui.widget.device_guide.ICADeviceGuidePage3
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.qmuiteam.qmui.kotlin.onClick

class ICADeviceGuideActivity : AutoDisposeActivity() {

    companion object {
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    /**
     * Read from the "type" extra. The value 100 marks the variant that launches MainActivity on
     * exit; other values just close the guide.
     */
    var pageType = 0

    /**
     * Counts scroll callbacks that rest exactly on the last page while pageType is 100. Any other
     * callback resets it to 0.
     */
    var guideStep = 0


    private fun applyTheme() {
        t(true)
        u(pageType != 100)
        findViewById<RelativeLayout>(R.id.rl_root).setBackgroundColor(
            ThemeManager.getThemeBgColor()
        )

        CityThemeManager.getInstance()
            .loadCurrentCityIconDimmed(findViewById<ImageView>(R.id.iv_bg_top), true)
        // Pager setup runs last, after the root background and top image have been themed.
        initViewPager()
    }

    /**
     * Positions outside 0 to 2 fall back to the first page, although the adapter only asks for 0,
     * 1 and 2.
     */
    private fun createPage(position: Int): View {
        return when (position) {
            0 -> ICADeviceGuidePage1(this)
            1 -> ICADeviceGuidePage2(this)
            2 -> ICADeviceGuidePage3(this)
            else -> ICADeviceGuidePage1(this)
        }
    }

    private fun returnToMain() {
        MainActivity.launcher.start(this)
        finish()
    }

    private fun initToolbar() {
        findViewById<AppCompatTextView>(R.id.tv_title).text =
            StringResUtils.getTranslatedString(2131952579)

        findViewById<AppCompatTextView>(R.id.tv_right).text =
            StringResUtils.getTranslatedString(2131953256)

        findViewById<AppCompatImageView>(R.id.iv_right).visibility = View.GONE
        // The right-hand text appears only for pageType 100 and acts like back, so it also leads
        // to the main screen.
        findViewById<AppCompatTextView>(R.id.tv_right).visibility =
            if (pageType == 100) View.VISIBLE else View.GONE
        val backButton = findViewById<AppCompatImageView>(R.id.iv_back)
        backButton.onClick { onBackPressed() }
        val rightButton = findViewById<AppCompatTextView>(R.id.tv_right)
        rightButton.onClick { onBackPressed() }
    }

    private val pointViews = mutableListOf<View>()

    /**
     * Rebuilds the three dots from scratch so repeated calls do not stack extra views. pointViews
     * keeps the dots in order for updateIndicators.
     */
    private fun initIndicators() {
        findViewById<LinearLayoutCompat>(R.id.ll_point).removeAllViews()
        pointViews.clear()

        for (i in 0 until 3) {
            val view = View(this)
            val size = SizeUtils.dp2px(6f)
            val param = LinearLayoutCompat.LayoutParams(size, size)
            param.gravity = Gravity.CENTER_VERTICAL
            // Only dots after the first get a start margin, which gives 4dp gaps between 6dp dots.
            if (i != 0) {
                param.marginStart = SizeUtils.dp2px(4f)
            }

            findViewById<LinearLayoutCompat>(R.id.ll_point).addView(view, param)
            pointViews.add(view)
        }
    }

    // 初始化 ViewPager
    private fun initViewPager() {
        initIndicators()

        val adapter = object : PagerAdapter() {
            // The count is fixed at three, matching the three page classes and the three dots.
            override fun getCount() = 3

            override fun isViewFromObject(view: View, o: Any) = view == o

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = createPage(position)
                // Each page is a freshly built view added to the container. The view itself is
                // returned as the key that isViewFromObject compares.
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            }
        }
        // Highlights the first dot up front, since ViewPager does not call onPageSelected for the
        // initial page.
        updateIndicators(0)

        findViewById<ViewPager>(R.id.vp_device_guide).adapter = adapter
        findViewById<ViewPager>(R.id.vp_device_guide).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                t(position == 0)
                // Example with pageType 100: the first callback resting on page 2 with zero offset
                // moves guideStep from 0 to 1. A second such callback finds it in 1..4, sets it to
                // 5, calls onBackPressed, and then leaves it at 6. So over-swiping after reaching
                // the last page exits the guide, while scrolling anywhere else resets the count.
                if (pageType == 100 && position == 2 && positionOffset == 0f) {
                    if (guideStep in 1..4) {
                        guideStep = 5
                        onBackPressed()
                    }
                    guideStep = guideStep + 1
                } else {
                    guideStep = 0
                }
            }

            override fun onPageSelected(position: Int) {
                updateIndicators(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // With three pages, this limit keeps every page attached once it has been created.
        findViewById<ViewPager>(R.id.vp_device_guide).offscreenPageLimit = 3
    }

    private fun updateIndicators(currentPosition: Int) {
        // Out-of-range positions are ignored, for example when pointViews has not been filled yet.
        if (currentPosition < 0 || currentPosition >= pointViews.size) return

        // 重置所有点
        pointViews.forEach { point ->
            point.alpha = 0.3f
            // Every dot is redrawn with the current theme colour at 30% opacity, and then the
            // selected one is raised to full opacity.
            point.background = ViewHelper.createCircleDrawable(
                ThemeManager.getThemeColor()
            )
        }

        // 选中当前点
        pointViews[currentPosition].alpha = 1.0f

    }

    // 处理返回键
    override fun onBackPressed() {
        // For pageType 100 the main screen is launched before the default back handling runs.
        if (pageType == 100) {
            returnToMain()
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarHelper.setStatusBarColor(
            this,
            2131100564,
            false
        )
        // The theme is set before super.onCreate and setContentView so the inflated layout uses
        // it.
        setTheme(ThemeManager.getThemeStyleRes())

        super.onCreate(savedInstanceState)
        setContentView(2131558469)
        // pageType must be read before initToolbar and applyTheme, because both branch on it.
        pageType = intent.getIntExtra("type", 0)
        initToolbar()
        applyTheme()
    }
}
