/*
 * Binds one scanned RoomDevice to an item_device_bind row. It fills in the name and MAC, loads the
 * icon from the type, tag and name, and picks a signal-strength image from the RSSI.
 */
package com.galvilio.norleRix.ui.scan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.utils.ImageLoader
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class DeviceScanAdapter(data: MutableList<RoomDevice>) : BaseQuickAdapter<RoomDevice, BaseViewHolder>(
    R.layout.item_device_bind,
    data
) {


    /**
     * Called for each visible row. findViewById runs on every bind, and the icon view is passed to
     * ImageLoader without a null check.
     */
    override fun convert(helper: BaseViewHolder, item: RoomDevice) {

        helper.itemView.findViewById<QMUIAlphaTextView>(R.id.device_scan_name_tv)!!.text = item.name
        helper.itemView.findViewById<QMUIAlphaTextView>(R.id.device_scan_mac_tv)!!.text = item.mac
        ImageLoader.loadDeviceIcon(
            mContext,
            helper.itemView.findViewById(R.id.device_scan_logo_iv),
            item.device_type,
            item.device_tag,
            item.name
        )

        // The RSSI buckets are checked from strongest down, so the first match wins: -40 or above
        // gives icon_signal_5, -60 to -41 gives 4, -70 to -61 gives 3, and anything lower gives 2.
        // For example, -65 fails the first two tests and shows icon_signal_3.
        when {
            item.rssi >= -40 -> helper.itemView.findViewById<QMUIRadiusImageView>(R.id.device_rs).setImageResource(R.drawable.icon_signal_5)
            item.rssi >= -60 -> helper.itemView.findViewById<QMUIRadiusImageView>(R.id.device_rs)
                .setImageResource(R.drawable.icon_signal_4)
            item.rssi >= -70 -> helper.itemView.findViewById<QMUIRadiusImageView>(R.id.device_rs)
                .setImageResource(R.drawable.icon_signal_3)
            else -> helper.itemView.findViewById<QMUIRadiusImageView>(R.id.device_rs)
                .setImageResource(R.drawable.icon_signal_2)
        }
    }


}
