package com.galvilio.norleRix.utils.partner.promotion

/**
 * The skip records of today already sent to a promotion (data ids, cleared on a new day), and the
 * device the promotion was entered with (sn, else mac), as SpHelper keeps them.
 */
class ICAPromotionMarkInfo {
    var activity_id: Int = 0
    var sn: String? = null
    var mac: String? = null
    var time_mark: Int = 0
    var list_activity_mark_id: MutableList<String>? = null
}
