package com.galvilio.norleRix.utils.partner.promotion

import java.io.Serializable

/** A shop platform of a promotion (ICAPromotionDetailInfo.platform_list); PromotionManager names it by id. */
class ICAPromotionPlatformInfo : Serializable {
    var id: Int = 0
}
