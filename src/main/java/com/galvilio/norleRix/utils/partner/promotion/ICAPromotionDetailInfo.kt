package com.galvilio.norleRix.utils.partner.promotion

import java.io.Serializable

/** Promotion (activity) reply of the skips Activity endpoints. */
class ICAPromotionDetailInfo : Serializable
