package com.galvilio.norleRix.utils.partner.promotion

import com.galvilio.norleRix.entity.room.RoomBind
import java.io.Serializable

/** Promotion (activity) reply of the skips Activity endpoints, and the entry form that PromotionManager fills from a promotion. */
class ICAPromotionEntryInfo : Serializable {
    var activity_id: Int = 0
    var array_platform: IntArray? = null
    var list_device_model: MutableList<String>? = null
    var platform_id: Int = 0
    var order_no: String? = null
    @Transient
    var roomBindSelected: RoomBind? = null
    var mac: String? = null
    var model: String? = null
    var sn: String? = null
}
