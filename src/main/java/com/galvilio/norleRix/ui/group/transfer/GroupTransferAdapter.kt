/*
 * Binds each GroupMember to an item_transfer row. Leader rows show the identity label and hide the
 * check image; all other rows do the reverse. The check image's selected state follows isCheck.
 * Binding a checked row records its position in selectedPosition, which the activity reads to
 * uncheck the previous choice.
 */
package com.galvilio.norleRix.ui.group.transfer

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.GroupMember

class GroupTransferAdapter(data: MutableList<GroupMember>) :
    BaseQuickAdapter<GroupMember, BaseViewHolder>(R.layout.item_transfer, data) {
    /**
     * -1 until a checked row has been bound; after that it holds the position of the last checked
     * row bound.
     */
    var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: GroupMember) {
        if (item.isLeader)
        {
            helper.itemView.findViewById<AppCompatTextView>(R.id.group_mb_identity).visibility = View.VISIBLE
            helper.itemView.findViewById<AppCompatImageView>(R.id.group_transfer_ckb).visibility = View.GONE
        }
        else {
            helper.itemView.findViewById<AppCompatTextView>(R.id.group_mb_identity).visibility = View.GONE
            helper.itemView.findViewById<AppCompatImageView>(R.id.group_transfer_ckb).visibility = View.VISIBLE
        }

        // Only a checked row updates selectedPosition; binding an unchecked row leaves the old
        // value in place.
        if (item.isCheck) {
            selectedPosition = helper.layoutPosition
        }
        helper.itemView.findViewById<AppCompatImageView>(R.id.group_transfer_ckb).isSelected = item.isCheck
    }
}
