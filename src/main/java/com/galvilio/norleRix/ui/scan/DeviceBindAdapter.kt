/*
 * Adapter for scan results: each RoomDevice row shows its name and MAC, a translated connect label
 * styled in the theme colour, and a logo chosen from the device type, tag and name. The row sits
 * on a light grey rounded background. A signal icon is tinted in the theme colour, and its bar
 * count is set from the device's RSSI against three fixed thresholds. The icon is shown only for
 * device types that DeviceChecks reports as supported.
 */
package com.galvilio.norleRix.ui.scan

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.DeviceChecks
import app.theme.ThemeManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper

/**
 * 设备item
 */
class DeviceBindAdapter constructor(data: List<RoomDevice>) :
    BaseQuickAdapter<RoomDevice, BaseViewHolder>(R.layout.item_device_bind_layout, data) {
    /**
     * RSSI thresholds, in descending order: less negative means a stronger signal. The checks in
     * convert rely on this order.
     */
    private val rssiExcellent = -40
    private val rssiGood = -60
    private val rssiFair = -70
    override fun convert(helper: BaseViewHolder, item: RoomDevice) {
        helper.itemView.findViewById<TextView>(R.id.tv_bind_device_name).text = item.name
        helper.itemView.findViewById<TextView>(R.id.tv_bind_device_mac).text = item.mac

        helper.itemView.findViewById<TextView>(R.id.tv_bind_connect).text =
            StringResUtils.getTranslatedString(R.string.bt_scan_connect_dev)

        ViewHelper.setTextColors(ThemeManager.getThemeColor(), helper.itemView.findViewById<TextView>(R.id.tv_bind_connect))

        // The label background is built from the theme colour and a transparent colour, with 11dp
        // and 1dp each converted to pixels.
        helper.itemView.findViewById<TextView>(R.id.tv_bind_connect)
            .background = ViewHelper.createStrokedDrawable(ThemeManager.getThemeColor(), Color.TRANSPARENT, SizeUtils.dp2px(11f).toFloat(), SizeUtils.dp2px(1f));


        ImageLoader.loadDeviceLogo(
            mContext, helper.itemView.findViewById<ImageView>(R.id.iv_bind_logo),
            item.device_type, item.device_tag, item.name
        )

        ViewHelper.setCornerBackground(
            ColorUtils.getColor(R.color.color_FFF2F2F2), 8,
            helper.itemView.findViewById<RelativeLayout>(R.id.rl_root)
        )
        // Hidden icons still get their image and tint below; only visibility depends on the device
        // type.
        helper.itemView.findViewById<ImageView>(R.id.iv_bind_signal)
            .visibility = if (DeviceChecks.isSupportedType(item.device_type)) View.VISIBLE else View.GONE

        ViewHelper.tintImageViews(ThemeManager.getThemeColor(), helper.itemView.findViewById<ImageView>(R.id.iv_bind_signal))

        // Each threshold includes its own value. For example, rssi −65 fails −40 and −60 but meets
        // −70, so it shows bt_signal_1; −70 also shows bt_signal_1, −71 shows bt_signal_0, and −40
        // shows bt_signal_3.
        if (item.rssi >= rssiExcellent) {
            helper.itemView.findViewById<ImageView>(R.id.iv_bind_signal)
                .setImageResource(R.drawable.bt_signal_3)
        } else if (item.rssi >= rssiGood) {
            helper.itemView.findViewById<ImageView>(R.id.iv_bind_signal)
                .setImageResource(R.drawable.bt_signal_2)
        } else if (item.rssi >= rssiFair) {
            helper.itemView.findViewById<ImageView>(R.id.iv_bind_signal)
                .setImageResource(R.drawable.bt_signal_1)
        } else {
            helper.itemView.findViewById<ImageView>(R.id.iv_bind_signal)
                .setImageResource(R.drawable.bt_signal_0)
        }
    }

}
