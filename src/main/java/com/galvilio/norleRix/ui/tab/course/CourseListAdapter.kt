/*
 * Draws the flat CourseAdapterInfo rows that CourseListActivity builds, choosing a layout by item
 * type: 801 class header, 802 course row, and 803 separator with nothing bound. Course rows set
 * their gap and divider visibility from the isShowTopGap and isShowBottomGap flags, and they
 * register rl_course_root as a child click so the activity's listener receives the tap. Rows
 * marked isOther get their name and icon from CourseResourceManager category lookups, and other
 * rows take them from CourseInfo fields.
 */
package com.galvilio.norleRix.ui.tab.course

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.course.CourseAdapterInfo
import com.galvilio.norleRix.entity.course.CourseClassInfo
import com.galvilio.norleRix.entity.course.CourseInfo
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.course.CourseResourceManager

import kotlinx.android.synthetic.main.item_course.view.*

import app.theme.ThemeManager

class CourseListAdapter(data: MutableList<CourseAdapterInfo>) : BaseMultiItemQuickAdapter<CourseAdapterInfo, BaseViewHolder>(data) {
    init {
        // These type codes must match the ones refreshItems uses.
        addItemType(801, R.layout.item_course_free)
        addItemType(802, R.layout.item_course)
        addItemType(803, R.layout.item_course_class_bottom)
    }

    val resManager: CourseResourceManager = CourseResourceManager.getInstance()

    override fun convert(helper: BaseViewHolder, item: CourseAdapterInfo) {
        when (item.itemType) {
            803 -> {
            }
            801 -> {
                ViewHelper.setTextColors(ThemeManager.getThemeColor(), helper.getView<TextView>(R.id.tv_course_class_title))
                if (item.isOther) {
                    helper.setText(R.id.tv_course_class_title, item.strOtherType)
                } else {
                    // A missing or wrongly typed payload falls back to an empty CourseClassInfo,
                    // so binding does not fail.
                    val courseClassInfo = (item.data as? CourseClassInfo) ?: CourseClassInfo()
                    helper.setText(R.id.tv_course_class_title, StringResUtils.getStringByKey(courseClassInfo.code_key))
                }
            }
            802 -> {
                val v = helper.itemView
                helper.addOnClickListener(R.id.rl_course_root)
                // Holders are recycled, so every bind resets the defaults: both gaps hidden and
                // the divider shown. The flags then change them; for example, a one-course class
                // shows both gaps and no divider.
                helper.setGone(R.id.v_space_top, false)
                helper.setGone(R.id.v_space_bottom, false)
                helper.setGone(R.id.v_line, true)
                if (item.isShowTopGap) {
                    helper.setGone(R.id.v_space_top, true)
                }
                if (item.isShowBottomGap) {
                    helper.setGone(R.id.v_space_bottom, true)
                    // The last row of a group shows its bottom gap in place of the divider line.
                    helper.setGone(R.id.v_line, false)
                }

                if (item.isOther) {
                    // Category rows have no time or calorie line.
                    v.tv_course_description.visibility = View.GONE

                    var strName: String? = resManager.getCategoryName(item.strOtherType)
                    helper.setText(R.id.tv_nick, strName)
                    ImageLoader.loadIcon(resManager.getCategoryId(item.strOtherType), helper.getView<View>(R.id.iv_course_pic) as AppCompatImageView)
                } else {
                    v.tv_course_description.visibility = View.VISIBLE
                    val courseInfo = (item.data as? CourseInfo) ?: CourseInfo()

                    // The row title comes from the description lookup by code_key.
                    helper.setText(R.id.tv_nick, CourseResourceManager.getInstance().getDescription(courseInfo.code_key))

                    val time = CalcUtil.secondDisplayFormat(courseInfo.time)
                    val calorie = courseInfo.calorie
                    val strCalories = calorie.toString() + " " + StringResUtils.getTranslatedString(R.string.common_cal)
                    // Joins duration, calories and level with " | "; for example, calorie 120
                    // gives "120 " followed by the translated cal unit as the middle part.
                    var strContent = time + " | " + strCalories + " | " + StringResUtils.getStringByKey(courseInfo.level)
                    helper.setText(R.id.tv_course_description, strContent)

                    ImageLoader.loadImage(courseInfo.img_path, helper.getView<View>(R.id.iv_course_pic) as AppCompatImageView)
                }
            }
        }
    }
}
