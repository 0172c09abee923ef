/*
 * Binds each skip-mode entry to a grid cell that shows its icon on a colored background and its
 * translated name in the entry's text color. A divider line is drawn under every cell that is not
 * in the last row of three. The line's margins are set from the cell's column, so the line stops
 * short of the outer edges of the grid.
 */
package com.galvilio.norleRix.ui.widget.skip_mode

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper

/**
 * 跳绳模式选择列表数据适配器
 */
class SkipModeSelectAdapter(list: MutableList<SkipModeInfo>) :
    BaseQuickAdapter<SkipModeInfo, BaseViewHolder>(R.layout.item_skip_mode_select_info, list) {

    override fun convert(helper: BaseViewHolder, item: SkipModeInfo) {
        val ivIcon = helper.itemView.findViewById<ImageView>(R.id.iv_skip_mode_icon)
        val tvName = helper.itemView.findViewById<TextView>(R.id.tv_skip_mode_name)
        val vLine = helper.itemView.findViewById<View>(R.id.v_line_skip_mode)

        ivIcon.setImageResource(item.getnResIcon())
        ivIcon.background = ViewHelper.createBackgroundDrawable(item.getnColorBg())
        tvName.text = StringResUtils.getTranslatedString(item.getnResText())
        tvName.setTextColor(item.getnColorText())


        //横线位置
        val notInLastRow = isNotInLastRow(helper.layoutPosition, data.size)
        // The divider is GONE in the last row and VISIBLE elsewhere, so a recycled cell does not
        // keep its earlier state.
        vLine.visibility = if (notInLastRow) View.VISIBLE else View.GONE
        //设置左右边距
        if(notInLastRow){
            val holderLine = vLine.layoutParams as LinearLayoutCompat.LayoutParams
            val marginHorizontal = SizeUtils.dp2px(21.5f)
            // Both margins are reset first because a recycled cell may still carry a margin set
            // for a different column.
            holderLine.marginStart = 0
            holderLine.marginEnd = 0
            // Position 0, 3, 6… is the left column and gets a start inset; position 2, 5, 8… is
            // the right column and gets an end inset; the middle column gets neither.
            if(helper.layoutPosition % 3 == 0){
                holderLine.marginStart = marginHorizontal
            }else if((helper.layoutPosition-2) % 3 == 0){
                holderLine.marginEnd = marginHorizontal
            }
            // Assigning the params back makes the view request a layout with the new margins.
            vLine.layoutParams = holderLine
        }
    }

    fun isNotInLastRow(nPosition: Int, nSize: Int): Boolean {
        val count = nSize / 3
        // When the size is a multiple of three, the last full row is the last row. For 7 items:
        // count 2, remainder 1, so valueRow is 6 and positions 0–5 get a line. For 6 items:
        // valueRow is 3. For 0 items: valueRow is -3, so no position qualifies.
        val resultCount = if (nSize % 3 == 0) (count - 1) else count
        val valueRow = resultCount * 3
        return nPosition < valueRow
    }
}
