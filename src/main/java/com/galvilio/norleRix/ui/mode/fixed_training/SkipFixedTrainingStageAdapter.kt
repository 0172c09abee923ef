/*
 * Binds each round of a fixed training to a numbered row. The number is the row position plus one,
 * padded to two digits and shown in the Din font and the theme color, next to the round's
 * description text. Rows alternate backgrounds: even positions use the detail action color and odd
 * positions use white.
 */
package com.galvilio.norleRix.ui.mode.fixed_training

import android.widget.RelativeLayout
import android.widget.TextView
import app.theme.ThemeManager
import app.training.text.TrainTextProvider
import app.typeface.FontHolder
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.fixedtrain.FixedTrainRound
import com.galvilio.norleRix.utils.ViewHelper

class SkipFixedTrainingStageAdapter (data:List<FixedTrainRound>) : BaseQuickAdapter<FixedTrainRound, BaseViewHolder>(R.layout.skip_item_fixed_training_stage,data){
    override fun convert(helper: BaseViewHolder, item: FixedTrainRound) {
        FontHolder.applyDin(
            helper.itemView.findViewById(R.id.tv_fixed_train_training_stage_num)
        )
        ViewHelper.setTextColors(
            ThemeManager.getThemeColor(),
            helper.itemView.findViewById(R.id.tv_fixed_train_training_stage_num)
        )
        helper.itemView.findViewById<TextView>(R.id.tv_fixed_train_training_stage_num).text =
            formatStageNumber(helper.getLayoutPosition() + 1)
        //课程描述
        helper.itemView.findViewById<TextView>(R.id.tv_fixed_train_training_stage_description).text = TrainTextProvider.getInstance().getDescription(item)
        helper.itemView.findViewById<RelativeLayout>(R.id.rl_main).setBackgroundColor(
            ColorUtils.getColor(
                if (helper.layoutPosition % 2 == 0) {
                    R.color.skip_color_fixed_train_detail_action_bg
                } else {
                    R.color.white
                }
            )
        )
    }
    /**
     * Pads only one-digit numbers: 7 gives 07, and 12 stays 12.
     */
    fun formatStageNumber(nPosition: Int): String {
        return if (nPosition < 10) {
            "0$nPosition"
        } else nPosition.toString()
    }
}
