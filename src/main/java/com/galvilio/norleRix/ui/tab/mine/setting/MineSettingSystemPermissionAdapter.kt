/*
 * Binds permission entries into rows of a multi-type list. Two item types are registered, each
 * mapped to its own layout. Only type 1004 is filled in convert: its row gets a white rounded
 * background and, when the item's data is a SystemPermissionInfo, shows the name, description and
 * a status text that PermissionManager derives from the granted flag.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import android.graphics.Color
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.SystemPermissionInfo
import app.ui.util.ShapeUtils
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import app.manager.PermissionManager

class MineSettingSystemPermissionAdapter(data: MutableList<DetailAdapterInfo>) :
    BaseMultiItemQuickAdapter<DetailAdapterInfo, BaseViewHolder>(data) {

    init {
        // Maps each item's type value to the layout inflated for rows of that type.
        addItemType(1005, 2131558592)
        addItemType(1004, 2131558605)
    }

    private val systemPermissionUiPartner = PermissionManager.getInstance()

    override fun convert(helper: BaseViewHolder, item: DetailAdapterInfo) {
        when (helper.itemViewType) {
            1004 -> {
                // Safe cast: data of any other type yields null, and the text views are then left
                // as they are.
                val model: SystemPermissionInfo? = item.data as? SystemPermissionInfo
                helper.itemView.findViewById<RelativeLayout>(R.id.rl_system_permission).apply {
                    // Applied on every bind regardless of the model, with the 8dp corner radius
                    // converted to pixels for the current density.
                    background = ShapeUtils.createRoundDrawable(Color.WHITE, SizeUtils.dp2px(8f))
                }
                model?.let { data ->
                    helper.itemView.findViewById<TextView>(R.id.tv_system_permission_name).apply {
                        text = data.permission_name
                    }
                    helper.itemView.findViewById<TextView>(R.id.tv_system_permission_description).apply {
                        text = data.permission_description
                    }
                    helper.itemView.findViewById<TextView>(R.id.tv_system_permission_status).apply {
                        // The granted flag is turned into display text by the manager rather than
                        // formatted here.
                        text = systemPermissionUiPartner.getStatusText(data.isGranted)
                    }
                }

            }
        }
    }
}
