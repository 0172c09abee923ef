/*
 * Binds each course list row to one action: the item's data is read as a CourseActionInfo, its
 * name is turned into a title and an image path through CourseResourceManager, and its durations
 * are formatted into a summary line. Gap and divider visibility is reset and then reapplied from
 * the item flags on every bind.
 */
package com.galvilio.norleRix.ui.tab.course

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.course.CourseActionInfo
import com.galvilio.norleRix.entity.course.CourseAdapterInfo
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.course.CourseResourceManager

class CourseActionAdapter(data: List<CourseAdapterInfo>) : BaseQuickAdapter<CourseAdapterInfo, BaseViewHolder>(R.layout.item_course, data) {

    override fun convert(helper: BaseViewHolder, item: CourseAdapterInfo) {

        // Clicks on rl_course are reported to the adapter's child-click listener.
        helper.addOnClickListener(R.id.rl_course)
        helper.getView<LinearLayoutCompat>(R.id.ll_root).background = null
        // Holders are reused, so the defaults are restored on every bind. Because setGone(id,
        // false) hides a view, a row starts with no top gap and with only v_cut_off_rule_1
        // showing.
        helper.setGone(R.id.v_space_top, false)
        helper.setGone(R.id.v_cut_off_rule, false)
        helper.setGone(R.id.v_cut_off_rule_1, true)
        if (item.isShowTopGap) {
            helper.setGone(R.id.v_space_top, true)
        }
        if (item.isShowBottomGap) {
            helper.setGone(R.id.v_cut_off_rule, true)
            helper.setGone(R.id.v_cut_off_rule_1, false)
        }
        // Any other payload type, or null, falls back to an empty CourseActionInfo so the row
        // still binds.
        val data = item.data as? CourseActionInfo ?: CourseActionInfo()
        //标题
        helper.setText(R.id.tv_content, CourseResourceManager.instance.getName(data.name))

        val info = StringBuilder()
        info.append(CalcUtil.secondDisplayFormat(data.skip_time))
        // The rest part is added only when rest_time is positive; with rest_time 0 the line shows
        // just the formatted skip_time.
        if (data.rest_time > 0) {
            info.append("   " + StringResUtils.getTranslatedString(R.string.string_rest) + CalcUtil.secondDisplayFormat(data.rest_time))
        }
        helper.setText(R.id.tv_info, info.toString())

        val imagePath = CourseResourceManager.instance.getImgPath(data.name)
        val view = helper.getView<AppCompatImageView>(R.id.iv_course_pic)
        ImageLoader.loadImage(imagePath, view)

    }
}
