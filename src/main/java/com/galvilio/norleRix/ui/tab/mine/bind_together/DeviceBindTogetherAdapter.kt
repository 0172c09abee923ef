/*
 * Fills each device row with its name, icon and skip-together status, read from the shared
 * SkipTogetherSelection. Unsupported devices say so, bound devices show the bound student, and any
 * other device shows a no-student line plus a bind label. Taps on the more icon are reported
 * through the adapter's child-click listener.
 */
package com.galvilio.norleRix.ui.tab.mine.bind_together

import android.view.View
import android.widget.TextView
import app.core.DeviceChecks
import app.manager.SkipTogetherSelection
import app.theme.ThemeManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.skip_together.SkipTogetherStudentInfo
import com.galvilio.norleRix.utils.ImageLoader
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper

class DeviceBindTogetherAdapter constructor(sps: MutableList<RoomBind>) :
    BaseQuickAdapter<RoomBind, BaseViewHolder>(R.layout.device_bind_together_device_list_item, sps) {
    private val partner: SkipTogetherSelection = SkipTogetherSelection.getInstance();
    override fun convert(helper: BaseViewHolder, item: RoomBind) {
        // Registers the more icon so its clicks reach the adapter's OnItemChildClickListener
        // rather than the row's click listener.
        helper.addOnClickListener(R.id.iv_device_info_more)
        // Prefers the remark name; a null or empty remark falls back to the device name.
        helper.itemView.findViewById<TextView>(R.id.tv_device_name).text = if (item.remark_name.isNullOrEmpty()) item.name else item.remark_name
        ImageLoader.loadDeviceIcon(
            mContext,
            helper.itemView.findViewById(R.id.iv_device_icon),
            item.type,
            item.device_tag,
            item.name
        )
        ViewHelper.setCornerBackground(
            ColorUtils.getColor(R.color.default_item_bg),
            8,
            helper.itemView.findViewById(R.id.rl_root)
        )
        // Border, text colour and label are set again on every bind, so each row uses the current
        // theme colour.
        helper.itemView.findViewById<TextView>(R.id.tv_device_student_bind).background =
            ViewHelper.createStrokeOnlyDrawable(
                ThemeManager.getThemeColor(),
                SizeUtils.dp2px(11f),
                SizeUtils.dp2px(1f)
            )
        ViewHelper.setTextColors(
            ThemeManager.getThemeColor(),
            helper.itemView.findViewById(R.id.tv_device_student_bind)
        )
        helper.itemView.findViewById<TextView>(R.id.tv_device_student_bind)
            .setText(StringResUtils.getTranslatedString(R.string.bind_student))

        // The bind label appears only for a supported device that is not yet bound. The same two
        // checks choose the status text below.
        val shouldShowBind: Boolean =
            !partner.isBound(item.mac) && DeviceChecks.isSupportedType(item.type)
        helper.itemView.findViewById<TextView>(R.id.tv_device_student_bind)
            .setVisibility(if (shouldShowBind) View.VISIBLE else View.GONE)

        val sb = StringBuilder()
        // The type check runs first, so a bound mac on an unsupported type shows only the
        // unsupported text.
        if (!DeviceChecks.isSupportedType(item.type)) {
            sb.append(StringResUtils.getTranslatedString(R.string.unsupport_skip_together))
        } else if (partner.isBound(item.mac)) {
            // getBindInfo is reached only after isBound has returned true for this mac.
            val ss: SkipTogetherStudentInfo = partner.getBindInfo(item.mac).getStudent()
            sb.append(StringResUtils.getTranslatedString(R.string.bind_together))
            sb.append(":")
            sb.append(SkipTogetherSelection.formatStudent(ss))
        } else {
            sb.append(StringResUtils.getTranslatedString(R.string.no_student_bind))
        }
        helper.itemView.findViewById<TextView>(R.id.tv_device_student_name).setText(sb.toString())
    }
}
