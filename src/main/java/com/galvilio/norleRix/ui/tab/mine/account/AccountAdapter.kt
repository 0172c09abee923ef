/*
 * Binds account-settings rows to item_account_info and picks each row's label from its numeric id.
 * Ids 30, 32, 40 and 41 get strings from StringResUtils, which falls back to the given resource.
 * Id 20 shows the item's own name.
 */
package com.galvilio.norleRix.ui.tab.mine.account

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.SettingInfo
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils

class AccountAdapter(data: MutableList<SettingInfo>) : BaseQuickAdapter<SettingInfo, BaseViewHolder>(R.layout.item_account_info, data) {
    override fun convert(helper: BaseViewHolder, item: SettingInfo) {
        val context = helper.itemView.context
        // For any id not listed, convert returns before the text view is touched.
        val name = when(item.id){
            20 -> item.name
            30 -> StringResUtils.getStringWithFallback("change_password", context, R.string.change_psw)   // psw
            32 -> StringResUtils.getStringWithFallback("delete_account", context, R.string.delete_account)
            // The stored email is read on every bind, so row 40 says bind while no email is saved
            // and modify once one exists. AccountMgrFragment routes a click on this id with the
            // same check.
            40 -> if (SpHelper.getEmail().isEmpty())
                    StringResUtils.getStringWithFallback("bind_email_key", context, R.string.bind_email)
                  else
                    StringResUtils.getStringWithFallback("modify_email_key", context, R.string.email_edit_title)
            41 -> StringResUtils.getStringWithFallback("bind_account", context, R.string.bind_account)
            else -> return
        }
        helper.itemView.findViewById<AppCompatTextView>(R.id.itemSettingName).text = name
    }

}
