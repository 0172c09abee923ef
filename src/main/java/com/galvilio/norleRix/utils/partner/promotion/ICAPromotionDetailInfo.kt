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
    /** 1 while the promotion runs. */
    var status: Int = 0
    /** Minutes left. */
    var remainder_time: Int = 0
    /** Training days done and needed. */
    var have_clock_in_count: Int = 0
    var clock_in_count: Int = 0
    /** Days kept up in a row and needed. */
    var have_clock_in_days: Int = 0
    var clock_in_days: Int = 0

    /** Whether the days in a row are reached. */
    fun isUserContinuousCheckInSuccess() = clock_in_days > 0 && have_clock_in_days >= clock_in_days
}
