/*
 * Supplies RoomGroup rows to a BaseQuickAdapter, inflating each row from item_tab_group; the list
 * passed to the constructor becomes the adapter's data.
 */
package com.galvilio.norleRix.ui.tab.test

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomGroup

class ClassAdapter(data: MutableList<RoomGroup>) :
    BaseQuickAdapter<RoomGroup, BaseViewHolder>(R.layout.item_tab_group, data) {
    override fun convert(helper: BaseViewHolder, item: RoomGroup) {

    }
}
