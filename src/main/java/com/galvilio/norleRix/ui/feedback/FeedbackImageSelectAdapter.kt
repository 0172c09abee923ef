/*
 * Binds the feedback image list, where each entry is either the "add" placeholder or a selected
 * local image. Each bound row is aligned by its position: start for the first item, end for the
 * last, and centred otherwise. The delete button background and the red selected border are each
 * built once and assigned to every bound row. Taps on the delete icon are registered as child
 * clicks, to be handled by whoever listens on the adapter.
 */
package com.galvilio.norleRix.ui.feedback

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.RelativeLayout
import app.theme.ThemeManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.feedback.ICAFeedbackImageInfo
import kotlinx.android.synthetic.main.item_feedback_image.view.*

class FeedbackImageSelectAdapter(data: MutableList<ICAFeedbackImageInfo>) :
    BaseQuickAdapter<ICAFeedbackImageInfo, BaseViewHolder>(R.layout.item_feedback_image, data) {
    // Rounded on one diagonal and tinted with the theme colour at 70% alpha.
    private val deleteButtonBackground: GradientDrawable = ViewHelper.createAntiDiagonalRoundedDrawable(
        color = ViewHelper.withAlpha(0.7f, ThemeManager.getThemeColor()),
        radius = SizeUtils.dp2px(5f),
    )

    // A 1dp red stroke with no fill, drawn around a selected image.
    private val selectedBorderBackground: GradientDrawable = ViewHelper.createStrokeOnlyDrawable(
        color = ColorUtils.getColor(R.color.colorRed),
        radius = SizeUtils.dp2px(5.5f),
        strokeWidth = SizeUtils.dp2px(1f),
    )

    private val itemSpacing = SizeUtils.dp2px(5f) / 2

    override fun convert(helper: BaseViewHolder, item: ICAFeedbackImageInfo) {
        // Registers the delete icon so the adapter's child-click listener gets its taps.
        helper.addOnClickListener(helper.itemView.iv_feedback_delete.id)

        // Holders are recycled, so all three alignment rules are removed first. Otherwise a rule
        // from an earlier position would remain alongside the new one.
        val rlRootParam = helper.itemView.rl_root.layoutParams as RelativeLayout.LayoutParams
        rlRootParam.removeRule(RelativeLayout.ALIGN_PARENT_START)
        rlRootParam.removeRule(RelativeLayout.CENTER_HORIZONTAL)
        rlRootParam.removeRule(RelativeLayout.ALIGN_PARENT_END)

        // 起点位置
        if (helper.layoutPosition == 0) {
            // With only one item, position 0 matches this branch first and aligns to the start.
            rlRootParam.addRule(RelativeLayout.ALIGN_PARENT_START)
        } else if (helper.layoutPosition == data.size - 1) {
            // 终点位置
            rlRootParam.addRule(RelativeLayout.ALIGN_PARENT_END)
        } else {
            // 中点
            rlRootParam.addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
        // Assigning the params back is what makes the changed rules take effect.
        helper.itemView.rl_root.layoutParams = rlRootParam
        helper.itemView.iv_feedback_delete.background = deleteButtonBackground
        helper.itemView.rl_feedback_selected.background = selectedBorderBackground

        // 没有添加按钮 表示有图片就可以显示删除图标了
        helper.itemView.rl_feedback_selected.visibility = if (item.isAdd) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // 先判断是否是加号
        if (item.isAdd) {
            // 是 加号图片
            helper.itemView.iv_feedback_img.setImageResource(R.mipmap.img_feedback_add)
        } else {
            // Loads the image from the entry's local path.
            ImageLoader.loadImage(item.strPathLocal, helper.itemView.iv_feedback_img)
        }
    }
}
