package com.galvilio.norleRix.utils

import com.galvilio.norleRix.base.BaseApplication

/** The store channel the package was built for (the manifest's UMENG_CHANNEL_VALUE). */
object ChannelUtils {
    // The official NorleRix package is the one published on Google Play; the other flavour is XiaoMi's store.
    fun isGoogleChannel(): Boolean = FlavorUnit.isFlavorNorleRix(BaseApplication.instance)
}
