package com.galvilio.norleRix.utils

import com.bumptech.glide.Glide
import com.galvilio.norleRix.base.BaseApplication

/** The background images the server offers: fetched ahead into the image cache, so that the share and theme screens show them at once. */
object BgImageManager {

    @JvmStatic
    fun downloadImages(imgPaths: List<String>) {
        for (path in imgPaths) {
            if (path.isNotEmpty()) {
                Glide.with(BaseApplication.getInstance()).load(path).preload()
            }
        }
    }
}
