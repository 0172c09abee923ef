/*
 * Draws a list in which each row shows two share elements side by side, and marks which ones are
 * selected. convert binds the left and right slots through the same bindElement routine, and a
 * slot with a null element is hidden. A selected element gets a theme-colored rounded background,
 * a bold title and a check icon. The icon comes from the element's selection number and
 * maxSelectable, so setMaxSelectable should run before rows are bound.
 */
package com.galvilio.norleRix.ui.share.template.customize

import share.SharePartner
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.theme.ThemeManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.share_template.ICAShareElementInfo
import com.galvilio.norleRix.utils.share_template.ICAShareTwoElementInfo

class ICAShareCustomizeDataAdapter(data : MutableList<ICAShareTwoElementInfo>) : BaseMultiItemQuickAdapter<ICAShareTwoElementInfo, BaseViewHolder>(
    data) {

    /**
     * Passed with each selection number when looking up the check icon. It stays 0 until
     * setMaxSelectable is called.
     */
    private var maxSelectable : Int = 0

    init {
        // Only layout type 0 is registered here.
        addItemType(
            0,
            R.layout.ica_customize_data_item
        )
    }

    override fun convert(helper: BaseViewHolder, item: ICAShareTwoElementInfo) {

        // Title taps are reported as child clicks, so the host can tell the left and right slots
        // apart by view id.
        helper.addOnClickListener(R.id.tv_data_title_one)
        helper.addOnClickListener(R.id.tv_data_title_two)

        // 左侧分享元素数据
        helper.itemView.run {
            val rlContent = findViewById<RelativeLayout>(R.id.rl_content_one)
            val tvTitle = findViewById<TextView>(R.id.tv_data_title_one)
            val ivCheck = findViewById<ImageView>(R.id.iv_check_one)

            bindElement(
                rlContent,
                tvTitle,
                ivCheck,
                item.shareElementInfoOne
            )
        }

        // 右侧位分享元素数据
        helper.itemView.run {
            val rlContent = findViewById<RelativeLayout>(R.id.rl_content_two)
            val tvTitle = findViewById<TextView>(R.id.tv_data_title_two)
            val ivCheck = findViewById<ImageView>(R.id.iv_check_two)

            bindElement(
                rlContent,
                tvTitle,
                ivCheck,
                item.shareElementInfoTwo
            )

        }
    }

    fun bindElement(
        rlContent:  RelativeLayout,
        tvTitle: TextView,
        ivCheck: ImageView,
        elementInfo: ICAShareElementInfo?
    ) {
        // A row holding only one element leaves the other slot null, and that slot is hidden.
        if (elementInfo == null) {
            rlContent.visibility = View.GONE
            return
        }
        rlContent.visibility = View.VISIBLE

        val isSelected = elementInfo.isSelected
        rlContent.background = ViewHelper.createRoundedDrawable(
            if (isSelected) ThemeManager.getDefaultDeepColor() else ColorUtils.getColor(R.color.color_white),
            SizeUtils.dp2px(9.5f)
        )

        tvTitle.text = elementInfo.strShowTitle
        tvTitle.textSize = if (SpHelper.isChineseLanguage()) 12f else 10f
        tvTitle.setTextColor(if (isSelected) ThemeManager.getDefaultSecondColor() else ColorUtils.getColor(R.color.color_title_1))
        ViewHelper.setBoldText(isSelected, tvTitle)
        // INVISIBLE rather than GONE keeps the icon's space when the element is not selected.
        ivCheck.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        if (isSelected) {
            // -1 means no icon for this selection number
            val resId = SharePartner.getInstance().getCheckIconRes(elementInfo.getnSelectedNumber(), maxSelectable)
            if (resId != -1) {
                ivCheck.setImageResource(resId)
            } else {
                // Clears the image so a recycled view does not keep an icon from an earlier
                // binding.
                ivCheck.setImageDrawable(null)
            }
        }
    }

    /**
     * Does not rebind rows that are already shown.
     */
    fun setMaxSelectable(size: Int) {
        this.maxSelectable = size
    }

}
