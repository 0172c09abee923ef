/*
 * Hands each training round to the DetailEmomRangeLayout in its row, together with the EMOM skip
 * count and skip time from skipExtData. All drawing is left to that layout. The adapter holds no
 * other state, so setSkipExtData must run before the first row is bound.
 */
package com.galvilio.norleRix.ui.widget.data_detail

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.SkipExtData
import com.galvilio.norleRix.entity.room.DetailTraining

class DetailTrainingEMOMAdapter(data: MutableList<MultiItemEntity>)
    : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Convert reads this on every row, and reading it before setSkipExtData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var skipExtData: SkipExtData

    fun setSkipExtData(skipExtData: SkipExtData){
        this.skipExtData = skipExtData
    }

    init {
        addItemType(ITEM_TYPE, 2131558741)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        (
                helper.itemView
                        .findViewById<DetailEmomRangeLayout>(R.id.rl_detail)
                ).bindTraining(
                          item as DetailTraining
                        , skipExtData.emom_skip_count
                        , skipExtData.emom_skip_time)
    }

    companion object {
        private const val ITEM_TYPE = 5
    }
}
