package com.galvilio.norleRix.entity

/**
 * A device logo: the image path for one device code key (SpHelper's "DEVICE_LOGO_LIST_JSON").
 */
class IconUrl {
    var code_key: String = ""
    var icon_path: String = ""
}
