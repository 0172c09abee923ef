/*
 * Binds each course list row to a CourseInfo. The title comes from CourseResourceManager by
 * code_key, the summary joins duration, calories and level, and the image is loaded straight from
 * img_path. It uses the same item_course layout as the action list and the same gap and divider
 * rules.
 */
package com.galvilio.norleRix.ui.tab.course

import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.course.CourseAdapterInfo
import com.galvilio.norleRix.entity.course.CourseInfo
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.course.CourseResourceManager

class CourseAdapter(data: List<CourseAdapterInfo>) : BaseQuickAdapter<CourseAdapterInfo, BaseViewHolder>(R.layout.item_course, data) {

    override fun convert(helper: BaseViewHolder, item: CourseAdapterInfo) {

        helper.addOnClickListener(R.id.rl_course)
        // The 8 dp vertical padding is set again on every bind so reused rows keep it.
        helper.getView<RelativeLayout>(R.id.rl_course).setPadding(0, SizeUtils.dp2px(8f), 0, SizeUtils.dp2px(8f))
        // setGone(id, false) hides a view. Holders are reused, so these defaults are reset before
        // the item flags are applied.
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
        // Data that is not a CourseInfo, or null, binds as an empty CourseInfo.
        val data = item.data as? CourseInfo ?: CourseInfo()
        //标题
        helper.setText(R.id.tv_content, CourseResourceManager.instance.getDescription(data.code_key))
        // The summary reads as the formatted time, the calories with the kal label, and the level
        // text looked up by key, joined by " | ".
        helper.setText(R.id.tv_info, CalcUtil.secondDisplayFormat(data.time)
                + " | " + data.calorie + " " + StringResUtils.getTranslatedString(R.string.string_kal) + " | " + StringResUtils.getStringByKey(data.level))

        val imagePath = data.img_path
        val view = helper.getView<AppCompatImageView>(R.id.iv_course_pic)
        ImageLoader.loadImage(imagePath, view)

    }
}
