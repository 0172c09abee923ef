/*
 * Shows a three-page help guide in a banner pager, with a skip button and an automatic exit when
 * the user drags again after settling on the last page. The int extra "type" decides how the guide
 * ends: a positive value makes exitPage open MainActivity before finishing, while zero or less
 * just finishes. Back press, the skip button and the last-page detection all go through exitPage,
 * but the toolbar back arrow only finishes.
 */
package com.galvilio.norleRix.ui.userinfo

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.github.dalnebex.mvi.base.view.activity.AutoDisposeActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.SpHelper
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.mars.xlog.Log
import com.zhpan.bannerview.BannerViewPager
import kotlinx.android.synthetic.main.activity_device_helper.*

class DeviceHelperActivity : AutoDisposeActivity() {

    // Read from the "type" extra in onCreate; a positive value both shows the skip button and
    // makes exits go to MainActivity.
    var intentType = DEFAULT_TYPE

    // Latches after the first qualifying repeat settle, so the auto-exit check passes at most once
    // per activity instance.
    private var jumped = false

    // Counts consecutive scroll callbacks that report the last page at zero offset; any other
    // callback resets it to 0.
    private var pageEndCount = 0
    companion object {

        /**
         * Only starts the given intent, so the caller must put the "type" extra on it.
         */
        public fun launch(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }

        public const val DEFAULT_TYPE = 0
    }

    lateinit var mViewPager: BannerViewPager<String, BannerViewHolder>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_device_helper)

        intentType = intent.getIntExtra("type", DEFAULT_TYPE)
        if (intentType > 0) {
            tool_right_tv.visibility = View.VISIBLE
        } else {
            tool_right_tv.visibility = View.GONE
        }

        tool_right_tv.apply {
            setTextColor(Color.WHITE)
            text = StringResUtils.getStringWithFallback("skip_out", this@DeviceHelperActivity, R.string.skip_out)
            setOnClickListener {
                exitPage()
            }
        }


        back.onClick {
            finish()
        }

        toolbar_title.text = StringResUtils.getStringWithFallback("guild_help", this, R.string.guild_help)

        mViewPager = banner_view as BannerViewPager<String, BannerViewHolder>

        // 设置布局样式
        mViewPager.apply {

            // Each holder receives the language that SpHelper returns when the holder is created.
            setHolderCreator { BannerViewHolder(SpHelper.getLanguage()) }

            val pointDimens = SizeUtils.dp2px(25f)
            setIndicatorMargin(0, 0, 0, pointDimens)
            setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    Log.i("onPageScrollStateChanged", "$state")
                }

                override fun onPageScrolled(
                    position: Int, positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // Position 2 is the last of the three items created below. Example: the first
                    // callback at 2 with offset 0 raises the count from 0 to 1 without exiting; a
                    // second consecutive one finds the count at 1 and sets jumped.
                    if (position == 2 && positionOffset == 0f && !jumped) {
                        // The first settle on the last page only arms the jump; the next one leaves
                        if (pageEndCount != 0) {
                            jumped = true
                            // With type 0 or less, jumped is still set, so this page never exits
                            // on its own.
                            if (intentType > 0) {
                                Log.i("onPageScrollStateChanged", "去主页")

                                exitPage()
                            }
                        }

                        pageEndCount++
                    } else {
                        pageEndCount = 0
                    }
                }

                override fun onPageSelected(position: Int) {
                    Log.i("onPageSelected", "$position")
                }
            })

            // 设置数据
            val dateList = arrayOf("1", "2", "3")
            // The list has three items, which matches the position 2 check above.
            mViewPager.create(dateList.toList())
        }
    }


    override fun onBackPressed() {
        exitPage()
    }

    // Both branches finish this activity; only a positive type also starts MainActivity first.
    fun exitPage() {
        if (intentType > 0) {
            val intent = Intent(this@DeviceHelperActivity, MainActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            finish()
        }
    }
}
