/*
 * Binds each course action into a row showing its translated name and its play time over its
 * skip_time, with a divider under every row except the last. Convert casts each item to
 * CourseActionInfo without a check, so any other item type throws ClassCastException.
 */
package com.galvilio.norleRix.ui.widget.data_detail

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.course.CourseActionInfo
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.course.CourseResourceManager
import app.typeface.FontHolder

class DetailCourseActionAdapter(data: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    init {
        addItemType(ITEM_TYPE, 2131558735)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val instance = CourseResourceManager.getInstance()
        val data = item as CourseActionInfo
        helper.itemView.run {
            FontHolder.applyDinExpBold(findViewById<TextView>(R.id.tv_action_play_time),findViewById<TextView>(R.id.tv_action_time))
            findViewById<TextView>(R.id.tv_course_action_name).text = instance.getName(data.name)
            findViewById<TextView>(R.id.tv_action_play_time).text = "${data.play_time}"
            // The two values sit side by side, so play_time 30 and skip_time 60 read as "30" and
            // "/60".
            findViewById<TextView>(R.id.tv_action_time).text = "/${data.skip_time}"
            findViewById<TextView>(R.id.tv_action_time_unit).text  = StringResUtils.getTranslatedString(2131953279)
            // INVISIBLE rather than GONE keeps the divider's space, so the last row stays the same
            // height as the others.
            findViewById<View>(R.id.v_line).visibility = if(helper.layoutPosition == this@DetailCourseActionAdapter.data.size-1) View.INVISIBLE else View.VISIBLE
        }
    }
    companion object {
        private const val ITEM_TYPE = 2
    }
}
