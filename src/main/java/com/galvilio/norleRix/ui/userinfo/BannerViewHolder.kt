/*
 * Binds the three pages of a device help banner that all share one layout. Each bind fills in the
 * texts of a single page and shows only that page's root container, hiding the other two. Every
 * text comes from getDisString, given a string key and the matching resource id.
 */
package com.galvilio.norleRix.ui.userinfo

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvilio.norleRix.R
import com.galvilio.norleRix.utils.StringUtil.getDisString
import com.zhpan.bannerview.holder.ViewHolder

class BannerViewHolder(lang: String) : ViewHolder<String> {
    val lang: String

    init {
        this.lang = lang
    }

    override fun onBind(itemView: View, data: String?, position: Int, size: Int) {
        // These three strings are read on every bind, but only position 0 shows them.
        val countdownTime_key = getDisString("countdownTime_key", itemView.context, R.string.countdownTime_key)
        val countdownNum_key = getDisString("countdownNum_key", itemView.context, R.string.countdownNum_key)
        val free_jump_key = getDisString("free_jump_key", itemView.context, R.string.free_jump_key)
        // The position picks the page. Positions other than 0, 1 and 2 match no branch, so the
        // view keeps whatever texts and visibility it already had.
        when (position) {
            0 -> {
                itemView.findViewById<AppCompatTextView>(R.id.page1_title).text = getDisString("device_help_page1_title", itemView.context, R.string.device_help_page1_title)
                itemView.findViewById<AppCompatTextView>(R.id.page1_tv1).text = getDisString("display_mode_all", itemView.context, R.string.display_mode_all)
                // Each string gets a number prefix with no space after the dot. For example, if
                // countdownTime_key resolves to "Countdown", the line reads "2.Countdown".
                // page1_tv1 gets no prefix here.
                itemView.findViewById<AppCompatTextView>(R.id.page1_tv2).text = "2.${countdownTime_key}"
                itemView.findViewById<AppCompatTextView>(R.id.page1_tv3).text = "3.${countdownNum_key}"
                itemView.findViewById<AppCompatTextView>(R.id.page1_tv4).text = "4.${free_jump_key}"
                // One layout holds all three page roots, so each branch sets the visibility of all
                // three. If a branch skipped one, a reused view could still show a page left over
                // from an earlier bind.
                itemView.findViewById<ConstraintLayout>(R.id.bannerRoot1).visibility = View.VISIBLE
                itemView.findViewById<ConstraintLayout>(R.id.bannerRoot2).visibility = View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.bannerRoot3).visibility = View.GONE
            }
            1 -> {
                itemView.findViewById<AppCompatTextView>(R.id.page2_title).text = getDisString("device_help_page2_title", itemView.context, R.string.device_help_page2_title)
                itemView.findViewById<AppCompatTextView>(R.id.page2_help_text1).text = getDisString("tips_device_reset", itemView.context, R.string.tips_device_reset)
                itemView.findViewById<AppCompatTextView>(R.id.page2_help_text2).text = getDisString("tips_device_wake_up", itemView.context, R.string.tips_device_wake_up)
                itemView.findViewById<AppCompatTextView>(R.id.page2_help_text2_2).text = getDisString("tips_data_reset", itemView.context, R.string.tips_data_reset)
                itemView.findViewById<AppCompatTextView>(R.id.page2_help_text3).text = getDisString("tips_device_mode_change", itemView.context, R.string.tips_device_mode_change)
                itemView.findViewById<ConstraintLayout>(R.id.bannerRoot1).visibility = View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.bannerRoot2).visibility = View.VISIBLE
                itemView.findViewById<ConstraintLayout>(R.id.bannerRoot3).visibility = View.GONE
            }
            2 -> {
                itemView.findViewById<AppCompatTextView>(R.id.page3_title).text = getDisString("title_blind_device", itemView.context, R.string.title_blind_device)
                itemView.findViewById<AppCompatTextView>(R.id.page3_tips).text = getDisString("guild_page3_tips", itemView.context, R.string.guild_page3_tips)
                itemView.findViewById<AppCompatTextView>(R.id.page3_tips2).text = getDisString("guild_page3_tips2", itemView.context, R.string.guild_page3_tips2)
                itemView.findViewById<ConstraintLayout>(R.id.bannerRoot1).visibility = View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.bannerRoot2).visibility = View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.bannerRoot3).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Every position inflates this same layout, which is why onBind has to switch the roots on and
     * off.
     */
    override fun getLayoutId(): Int {
        return R.layout.banner_device_helper

    }
}
