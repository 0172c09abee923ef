/*
 * Fills each item_device_mgr row from a RoomBind: its display name, MAC, a delete label, a
 * type-based icon and an active badge. Taps on the delete text, the edit icon and item_tv go to
 * the adapter's child-click listener.
 */
package com.galvilio.norleRix.ui.tab.mine.device

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView

class DeviceAdapter(data: MutableList<RoomBind>) :
    BaseQuickAdapter<RoomBind, BaseViewHolder>(R.layout.item_device_mgr, data) {

    override fun convert(helper: BaseViewHolder, item: RoomBind) {
        // Registering these three ids lets the adapter's item-child click callback tell delete,
        // edit and row taps apart by view id.
        helper.addOnClickListener(R.id.txtItemDeviceDown)
        helper.addOnClickListener(R.id.imgItemDeviceEdit)
        helper.addOnClickListener(R.id.item_tv)
        // The remark name is preferred. When it is null or empty, for example a remark of "" with
        // the name "X", the row shows "X".
        helper.itemView.findViewById<QMUIAlphaTextView>(R.id.device_name_tv).text = item.remark_name.takeUnless { it.isNullOrEmpty() } ?: item.name
        helper.itemView.findViewById<QMUIAlphaTextView>(R.id.device_mac_tv).text = item.mac
        helper.setText(R.id.txtItemDeviceDown, StringResUtils.getStringWithFallback("delete", helper.itemView.context, R.string.delete))
        val logo = helper.itemView.findViewById<AppCompatImageView>(R.id.iv_device_logo)
        ImageLoader.setDeviceIcon(mContext, logo, item.type, item.device_tag, item.name)
        
        // 设置 Active 图标
        val ivDeviceActive = helper.itemView.findViewById<AppCompatImageView>(R.id.iv_device_active)
        // Visibility is set in both cases, so a recycled row never keeps another device's badge,
        // and GONE also frees the badge's space.
        ivDeviceActive.visibility = if (SpHelper.isDeviceActive(item.mac)) android.view.View.VISIBLE else android.view.View.GONE
    }
}
