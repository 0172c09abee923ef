/*
 * Binds each RoomBind to a device-list row: the name, the icon, an active badge and a divider gap.
 * It also registers two child views so taps on them reach the adapter's child-click callback.
 */
package com.galvilio.norleRix.ui.tab.mine.device

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper
import app.theme.ThemeManager

class DeviceManagerAdapter(
    data: MutableList<RoomBind>,
) : BaseQuickAdapter<RoomBind, BaseViewHolder>(
        R.layout.item_device_manager_device,
        data,
    ) {
    public override fun convert(
        helper: BaseViewHolder,
        item: RoomBind,
    ) {
        // Both ids go to the same item-child-click listener, so that listener has to tell the
        // whole row and the badge apart by view id.
        helper.addOnClickListener(R.id.ll_parent)
        helper.addOnClickListener(R.id.ll_device_active)

        // A null or empty remark_name falls back to name.
        helper.itemView.findViewById<TextView>(R.id.tv_device_name).text = if (item.remark_name.isNullOrEmpty()) item.name else item.remark_name
        ImageLoader.loadDeviceIcon(
            mContext,
            helper.itemView.findViewById<AppCompatImageView>(R.id.iv_device_icon),
            item.type,
            item.device_tag,
            item.name,
        )
        // The badge shows only when SpHelper.isDeviceMac(item.mac) returns true; otherwise it
        // takes no space.
        helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_device_active)
            .visibility = if (SpHelper.isDeviceMac(item.mac)) View.VISIBLE else View.GONE
        // The gap is hidden only on the last row. For example, with three items, positions 0 and 1
        // keep the gap and position 2 hides it.
        helper.itemView.findViewById<View>(R.id.v_gap).visibility =
            if (helper.layoutPosition == data.size - 1) View.GONE else View.VISIBLE

        // The badge background and text are set on every bind, even when the badge is hidden, so a
        // recycled row that later shows the badge already has both.
        ViewHelper.setCornerBackground(
            ThemeManager.getThemeHelpColor(),
            5,
            helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_device_active),
        )
        helper.itemView.findViewById<TextView>(R.id.tv_device_active).text = StringResUtils.getTranslatedString(R.string.already_active_message)
    }
}
