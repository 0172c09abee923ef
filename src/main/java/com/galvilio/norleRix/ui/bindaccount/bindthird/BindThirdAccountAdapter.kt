/*
 * Binds each AccountInfo row of a BaseQuickAdapter list to the item_bind_third_account layout. It
 * fills in the title and description, then colours the description according to whether the row is
 * bound.
 */
package com.galvilio.norleRix.ui.bindaccount.bindthird

import androidx.appcompat.widget.AppCompatTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.AccountInfo

import app.theme.ThemeManager

class BindThirdAccountAdapter (data: MutableList<AccountInfo>):BaseQuickAdapter<AccountInfo,BaseViewHolder>(R.layout.item_bind_third_account, data){
    override fun convert(helper: BaseViewHolder, item: AccountInfo) {
        helper.itemView.findViewById<AppCompatTextView>(R.id.tv_title).text = item.accountName
        helper.itemView.findViewById<AppCompatTextView>(R.id.tv_description).text = item.description
        // A bound account gets the fixed black colour. An unbound one gets the colour resource
        // ThemeManager returns at bind time, so its text follows the current theme.
        helper.itemView.findViewById<AppCompatTextView>(R.id.tv_description).setTextColor(
            mContext.resources.getColor(
                if (item.isBind) R.color.color_black else {
                    ThemeManager.getThemeColorRes()
                }
            )
        )

    }
}
