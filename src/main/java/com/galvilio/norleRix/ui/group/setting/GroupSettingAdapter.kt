/*
 * Binds each settings row to item_group_setting, writing the row's name into its label.
 */
package com.galvilio.norleRix.ui.group.setting

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.GroupSetting

/** The rows of a group's settings (DataUtil.buildGroupSettingData), each showing its label. */
class GroupSettingAdapter(data: MutableList<MultiItemEntity>) :
    BaseQuickAdapter<MultiItemEntity, BaseViewHolder>(R.layout.item_group_setting, data) {
    /**
     * Each item is cast to GroupSetting, so the list may hold only that type; any other
     * MultiItemEntity throws ClassCastException when bound.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        helper.setText(R.id.tv_group_setting_name, (item as GroupSetting).name)
    }
}
