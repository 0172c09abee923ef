package com.galvilio.norleRix.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of a group's settings list: its row type (the adapter's view type), the id of the
 * setting it opens, and its label.
 */
data class GroupSetting(val type: Int, val id: Int, val name: String) : MultiItemEntity {
    override fun getItemType(): Int = type
}
