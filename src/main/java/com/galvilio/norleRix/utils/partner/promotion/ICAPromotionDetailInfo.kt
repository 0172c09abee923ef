package com.galvilio.norleRix.utils.partner.promotion

import java.io.Serializable

/** Promotion (activity) reply of the skips Activity endpoints: the fields the promotion screens and PromotionManager read. */
class ICAPromotionDetailInfo : Serializable {
    var id: Int = 0
    var bg_color: String? = null
    var img_top: String? = null
    var content: String? = null
    /** The device models that take part, comma-separated. */
    var models: String? = null
    var platform_list: MutableList<ICAPromotionPlatformInfo>? = null
}
