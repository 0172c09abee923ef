/*
 * Lists bound devices for choosing one. A device is usable only when the model PromotionManager
 * reports for it is contained in deviceModels. Unusable rows are dimmed, disabled and show a
 * description. A check icon marks the row whose device_id equals selectedRoom's. setSelectedRoom
 * only swaps the field, so the caller must refresh rows for the mark to move.
 */
package com.galvilio.norleRix.ui.tab.promotion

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

import app.promotion.PromotionManager
import app.theme.ThemeManager

class PromotionDeviceSelectAdapter(colorTheme: Int, data: MutableList<RoomBind>, listDeviceModel: MutableList<Any?>, roomBindSelected: RoomBind?) : BaseQuickAdapter<RoomBind, BaseViewHolder>(2131558746,data) {

    @JvmField
    var themeColor: Int = ThemeManager.getThemeColor()
    /**
     * A copy of the constructor list is taken in init, so later changes to the caller's list are
     * not seen here.
     */
    var deviceModels: MutableList<Any?> = mutableListOf()
    @JvmField
    var selectedRoom: RoomBind? = null

    init {
        themeColor = colorTheme
        deviceModels.clear()
        deviceModels.addAll(listDeviceModel)
        selectedRoom = roomBindSelected
    }

    override fun convert(helper: BaseViewHolder, roomBind: RoomBind) {
        // contains compares with equals, so a null model matches only if deviceModels itself holds
        // null.
        val isSupported = deviceModels.contains(PromotionManager.getInstance().getModelOfBind(roomBind));
        val isSelect = adapterSelect(roomBind)

        // The remark name is shown when non-empty; otherwise the device name is shown.
        helper.itemView.findViewById<TextView>(R.id.tv_device_name).text = if (roomBind.remark_name.isNullOrEmpty()) roomBind.name else roomBind.remark_name
        ImageLoader.loadDeviceIcon(mContext,
            helper.itemView.findViewById<AppCompatImageView>(R.id.iv_device_icon),
            roomBind.type,
            roomBind.device_tag,
            roomBind.name
        );
        helper.itemView.findViewById<AppCompatImageView>(R.id.iv_device_icon)
            .setColorFilter(themeColor);
        helper.itemView.findViewById<AppCompatImageView>(R.id.iv_device_select)
            .setColorFilter(themeColor);
        // The active badge appears only for devices whose mac passes SpHelper.isDeviceMac.
        helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_device_active).visibility =
            if (SpHelper.isDeviceMac(roomBind.mac)) View.VISIBLE else View.GONE
        // The gap below the row is hidden on the last row only.
        helper.itemView.findViewById<View>(R.id.v_gap)
            .visibility = if (helper.layoutPosition == data.size - 1) View.GONE else View.VISIBLE

        ViewHelper.setCornerBackground(
            themeColor,
            5,
            helper.itemView.findViewById<LinearLayoutCompat>(R.id.ll_device_active)
        )
        helper.itemView.findViewById<TextView>(R.id.tv_device_active).text =
            StringResUtils.getTranslatedString(
                2131952299
            )
        helper.itemView.findViewById<AppCompatImageView>(R.id.iv_device_select).visibility =
            if (isSelect) View.VISIBLE else View.GONE
        // The selected state is fixed to true, so the row's visibility alone decides whether the
        // check mark is seen.
        helper.itemView.findViewById<AppCompatImageView>(R.id.iv_device_select).isSelected =
            true

        helper.itemView.findViewById<TextView>(R.id.tv_device_description).text =
            StringResUtils.getTranslatedString(2131953048)
        helper.itemView.findViewById<TextView>(R.id.tv_device_description).visibility =
            if (isSupported) View.GONE else View.VISIBLE
        // Unsupported rows are drawn at half opacity and disabled, for example a device whose
        // model is absent from deviceModels.
        helper.itemView.alpha = if (isSupported) 1.0f else 0.5f;
        helper.itemView.isEnabled = isSupported;
    }

    private fun adapterSelect(item: RoomBind?): Boolean {
        // Rows match by device_id, for example a selected room with id "A" marks every row whose
        // device_id is "A".
        return selectedRoom != null && selectedRoom?.device_id == item?.device_id;
    }

    fun getSelectedRoom(): RoomBind? {
        return selectedRoom
    }

    fun setSelectedRoom(roomBindSelected: RoomBind?) {
        this.selectedRoom = roomBindSelected
    }
}
