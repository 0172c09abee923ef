/*
 * Binds the rounds of a running fixed training and highlights the current round, marking either
 * its exercise part or its rest part. The owner sets the current position, the rest flag and the
 * training mode through the setters. convert reads these values on each bind, and highlightStage
 * applies colors, bold text and line backgrounds.
 */
package com.galvilio.norleRix.ui.mode.fixed_training

import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.theme.ThemeManager
import app.training.text.TrainTextProvider
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.fixedtrain.FixedTrainRound
import com.galvilio.norleRix.utils.ViewHelper

class SkipFixedTrainingStageInTrainAdapter(data: MutableList<FixedTrainRound>) : BaseQuickAdapter<FixedTrainRound, BaseViewHolder>(R.layout.skip_item_fixed_training_stage_train, data) {
    /**
     * Layout position of the round in progress; it is 0 until set.
     */
    private var highlightPosition = 0
    /**
     * When true, the highlighted row marks its rest title instead of its main title.
     */
    private var rest = false
    /**
     * Chooses the title text: 3 and 4 each have their own text, and any other value uses the speed
     * mode text.
     */
    private var mode = 0

    override fun convert(helper: BaseViewHolder, item: FixedTrainRound) {
        // On the current row exactly one of the two title parts is highlighted, chosen by rest.
        if (highlightPosition == helper.getLayoutPosition()) {
            highlightStage(
                !rest,
                helper.itemView.findViewById(R.id.tv_train_stage_title),
                helper.itemView.findViewById(R.id.v_train_stage_line)
            )
            //Check if secondary item should be highlighted based on rest position
            highlightStage(
                rest,
                helper.itemView.findViewById(R.id.tv_train_stage_rest_title),
                helper.itemView.findViewById(R.id.v_train_stage_rest_line)
            )
        } else {
            //Disable highlight if not for current item
            highlightStage(
                false,
                helper.itemView.findViewById(R.id.tv_train_stage_title),
                helper.itemView.findViewById(R.id.v_train_stage_line)
            )
            //Disable secondary highlight when not necessary
            highlightStage(
                false,
                helper.itemView.findViewById(R.id.tv_train_stage_rest_title),
                helper.itemView.findViewById(R.id.v_train_stage_rest_line)
            )
        }
        // The rest views show only when rest_time is above 0, but the text is built even for zero.
        // For example, 30 gives the rest label, then 30, then the seconds label, concatenated
        // directly.
        helper.itemView.findViewById<TextView>(R.id.tv_train_stage_rest_title).visibility = if(item.rest_time > 0)  View.VISIBLE else View.GONE
        helper.itemView.findViewById<View>(R.id.v_train_stage_rest_line).visibility = if(item.rest_time > 0)  View.VISIBLE else View.GONE
        helper.itemView.findViewById<TextView>(R.id.tv_train_stage_rest_title).text = StringUtils.getString(
            R.string.ios_player_rest
        ) + item.rest_time + StringUtils.getString(R.string.public_second)

        helper.itemView.findViewById<TextView>(R.id.tv_train_stage_title).text = if(mode == 3){
            TrainTextProvider.getInstance().getSpeedAndTimeText(item)
        }else if(mode == 4){
            TrainTextProvider.getInstance().getSkipTimeText(item)
        }else{
            TrainTextProvider.getInstance().getSpeedModeText(item)
        }
    }

    /**
     * The setters only store values; rows already bound change only when the adapter binds them
     * again.
     */
    fun setHighlightPosition(nPosition: Int) {
        highlightPosition = nPosition
    }

    fun setRest(isRest: Boolean) {
        this.rest = isRest
    }

    fun setMode(nFixedTrainMode: Int) {
        this.mode = nFixedTrainMode
    }

    /**
     * When highlighted, the title gets the help theme color, and the line gets the colored
     * right-line drawable with a help-color tint. Otherwise the title is white, and the line gets
     * the white drawable with a white tint. The same flag is passed to setBoldText in both cases.
     */
    fun highlightStage(isHighLight: Boolean, tvTitle: TextView, vLine: View) {
        tvTitle.setTextColor(
            ColorUtils.getColor(
                if (isHighLight) ThemeManager.getThemeHelpColorRes() else R.color.white
            )
        )
        ViewHelper.setBoldText(isHighLight, tvTitle)
        vLine.setBackgroundResource(if (isHighLight) R.drawable.skip_selector_multi_line_right_bg else R.drawable.skip_selector_multi_line_right_white_bg)
        ViewHelper.setBackgroundTint(if (isHighLight) ThemeManager.getThemeHelpColor() else Color.WHITE, vLine)
    }
}
