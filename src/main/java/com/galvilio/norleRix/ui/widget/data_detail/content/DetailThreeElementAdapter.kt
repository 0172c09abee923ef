package com.galvilio.norleRix.ui.widget.data_detail.content

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galvilio.norleRix.R

/**
 * The rows of a record's detail values (ICMDetailElementLayout): each DetailThreeElementInfo row
 * shows up to three values with their units and titles; an empty slot stays blank.
 */
class DetailThreeElementAdapter(data: MutableList<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    private var valueColor = 0
    private var titleColor = 0

    init {
        addItemType(905, R.layout.item_detail_three_element)
    }

    /** The colours of the values and of their titles, applied on the next bind. */
    fun setThemeColors(valueColor: Int, titleColor: Int) {
        this.valueColor = valueColor
        this.titleColor = titleColor
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val row = item as DetailThreeElementInfo
        bind(helper.itemView.findViewById(R.id.ll_element_one), row.detailElementInfoOne)
        bind(helper.itemView.findViewById(R.id.ll_element_two), row.detailElementInfoTwo)
        bind(helper.itemView.findViewById(R.id.ll_element_three), row.detailElementInfoThree)
    }

    private fun bind(slot: View, info: DetailElementInfo?) {
        val value = slot.findViewById<TextView>(R.id.tv_element_value)
        val title = slot.findViewById<TextView>(R.id.tv_element_title)
        value.text = if (info == null) "" else "${info.strShowText ?: ""} ${info.strShowUnit ?: ""}".trim()
        title.text = info?.strShowTitle ?: ""
        value.setTextColor(valueColor)
        title.setTextColor(titleColor)
    }
}
