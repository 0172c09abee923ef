/*
 * Binds each SettingInfo row of item_setting to its title text. The row with id 40 gets a label
 * that depends on whether SpHelper holds an email. Every other row shows its own name.
 */
package com.galvilio.norleRix.ui.tab.mine

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.SettingInfo
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils

class MineAdapter(data: MutableList<SettingInfo>) :
    BaseQuickAdapter<SettingInfo, BaseViewHolder>(R.layout.item_setting, data) {

    override fun convert(helper: BaseViewHolder, item: SettingInfo) {
        // Row 40 ignores item.name. An empty stored email shows the bind_email_key label, and any
        // other email shows the modify_email_key label, each with its string resource passed as
        // the fallback.
        if (item.id == 40) {

            if (SpHelper.getEmail().isEmpty()) {
                val email = StringResUtils.getStringWithFallback(
                    "bind_email_key",
                    helper.itemView.context,
                    R.string.bind_email
                )
                helper.itemView.findViewById<AppCompatTextView>(R.id.itemSettingName).text = email
            } else {
                val email = StringResUtils.getStringWithFallback(
                    "modify_email_key",
                    helper.itemView.context,
                    R.string.modify_email
                )
                helper.itemView.findViewById<AppCompatTextView>(R.id.itemSettingName).text = email
            }
        } else {
            // Every branch sets the text, so a recycled view never keeps the previous row's title.
            helper.itemView.findViewById<AppCompatTextView>(R.id.itemSettingName).text = item.name
        }

    }
}
