package com.galvilio.norleRix.entity.room

import android.os.Parcelable
import com.galvilio.norleRix.utils.JsonUtil
import kotlinx.android.parcel.Parcelize

@Parcelize
class DeviceLightSettingResult(
    var mac: String,
    var datas: List<DeviceLightSettingItem>,
    var isOpen: Int
) : Parcelable {
    override fun toString(): String {
        return ("DeviceLightSettingResult mac:" + mac + " isOpen" + isOpen + "  datas:" + if (this.datas != null && this.datas!!.isNotEmpty()) JsonUtil.toJson3(
            this.datas
        ) else "null")
    }
}
