package com.galvilio.norleRix.ui.tab.dynamic

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.RankingInfo
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo

/**
 * The ranking rows below the podium (type 1006, a RankingInfo: place, avatar, name and score) and the
 * closing row (1007). The summary type picks the score shown: 0 the skip count, else the
 * skipping time.
 */
class DynamicRankingAdapter(data: MutableList<DetailAdapterInfo>) :
    BaseMultiItemQuickAdapter<DetailAdapterInfo, BaseViewHolder>(data) {

    private var currentSummaryType = 0

    init {
        addItemType(1006, R.layout.rv_item_ranking)
        addItemType(1007, R.layout.item_dynamic_ranking_footer)
    }

    fun setCurrentSummaryType(type: Int) {
        currentSummaryType = type
    }

    override fun convert(helper: BaseViewHolder, item: DetailAdapterInfo) {
        val info = item.data as? RankingInfo ?: return
        // rv_item_ranking sets no text colour (the light ranking shares it): light texts on this dark page
        listOf(R.id.tv_ranking_order, R.id.tv_ranking_nickname, R.id.tv_ranking_score).forEach { helper.getView<TextView>(it).setTextColor(Color.WHITE) }
        helper.setText(R.id.tv_ranking_order, info.rank.toString())
        helper.setText(R.id.tv_ranking_nickname, info.nickname)
        ImageLoader.loadAvatar(helper.itemView.context, info.photo, helper.getView(R.id.iv_ranking_avatar), 0)
        helper.setText(
            R.id.tv_ranking_score,
            if (currentSummaryType == 0) info.score.toString() else TimeConverter.formatDuration(info.score)
        )
    }
}
