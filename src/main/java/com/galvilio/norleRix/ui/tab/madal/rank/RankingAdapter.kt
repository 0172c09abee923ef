/*
 * Binds RankingInfo rows for a leaderboard on BaseQuickAdapter. convert sets the name and avatar,
 * shows a medal icon for the first three data rows and a number for the rest, then writes the
 * score with its leading digits coloured. setScoreMode changes score formatting: mode 1 treats the
 * score as seconds and shows whole minutes from 60 upward, and other modes show the raw number. It
 * affects only rows bound after it is set.
 */
package com.galvilio.norleRix.ui.tab.madal.rank

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.RankingInfo
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.StringResUtils
import kotlinx.android.synthetic.main.rv_item_ranking.view.*

class RankingAdapter(data: MutableList<RankingInfo>) : BaseQuickAdapter<RankingInfo, BaseViewHolder>(R.layout.rv_item_ranking, data) {
    private var scoreMode = 0
    override fun convert(helper: BaseViewHolder, item: RankingInfo) {
        helper.setText(R.id.tv_ranking_nickname, item.nickname)
        ImageLoader.loadAvatar(helper.itemView.context, item.photo, helper.itemView.iv_ranking_avatar, 0)
        // Subtracting headerLayoutCount gives the index within the data, so header views do not
        // shift the medals.
        when (helper.layoutPosition - headerLayoutCount) {
            0 -> {
                helper.setText(R.id.tv_ranking_order, "")
                helper.setVisible(R.id.iv_1, true)
                helper.setImageResource(R.id.iv_1, R.mipmap.ic_icon_rank_1)
            }
            1 -> {
                helper.setText(R.id.tv_ranking_order, "")
                helper.setVisible(R.id.iv_1, true)
                helper.setImageResource(R.id.iv_1, R.mipmap.ic_icon_rank_2)
            }
            2 -> {
                helper.setText(R.id.tv_ranking_order, "")
                helper.setVisible(R.id.iv_1, true)
                helper.setImageResource(R.id.iv_1, R.mipmap.ic_icon_rank_3)

            }
            else -> {
                // Ranks shown are 1-based; for example, with one header, layoutPosition 4 is data
                // index 3 and shows "4".
                helper.setText(R.id.tv_ranking_order, (helper.layoutPosition + 1 - headerLayoutCount).toString())
                helper.setVisible(R.id.iv_1, false)
            }
        }
        // The colour uses the raw layoutPosition: layout positions 0 to 2 get the shallow gray and
        // later ones black.
        val color =   if(helper.layoutPosition>2)Color.BLACK else ContextCompat.getColor(helper.itemView.context, R.color.textColor_gray_shallow)
        if(scoreMode == 1){
            val postfix= StringResUtils.getStringWithFallback("second", helper.itemView.context
                , R.string.String_Second)
            val minutePostfix= StringResUtils.getStringWithFallback("minute", helper.itemView.context
                , R.string.String_A)

            // For example, a score of 135 shows "2" plus the minute suffix; the remaining 15
            // seconds are not shown, and the span colours only "2".
            if(item.score>=60)
            {
                helper.setText(R.id.tv_ranking_score, (item.score/60).toString() + minutePostfix)

                // The text just set is read back so the span wraps the full string with its suffix
                // and colours only the digits.
                val str= SpannableString(helper.getView<TextView>(R.id.tv_ranking_score).text)
                str.setSpan(ForegroundColorSpan(color), 0, (item.score/60).toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                helper.setText(R.id.tv_ranking_score, str)
                return
            }

            // Under 60 the seconds suffix is used; for example, 45 shows "45" plus the suffix,
            // with the first two characters coloured.
            helper.setText(R.id.tv_ranking_score, item.score.toString() + postfix)

            val str= SpannableString(helper.getView<TextView>(R.id.tv_ranking_score).text)
            str.setSpan(ForegroundColorSpan(color), 0, item.score.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            helper.setText(R.id.tv_ranking_score, str)
            return
        }
        // Any mode other than 1 shows the bare number, wholly coloured.
        helper.setText(R.id.tv_ranking_score, item.score.toString())
        val str= SpannableString(helper.getView<TextView>(R.id.tv_ranking_score).text)
        str.setSpan(ForegroundColorSpan(color), 0, item.score.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        helper.setText(R.id.tv_ranking_score, str)
    }

    fun setScoreMode(scoreType: Int) {
        scoreMode = scoreType
    }

}
