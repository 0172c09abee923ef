package com.galvilio.norleRix.entity

import java.io.Serializable

/**
 * Reply of getconfigs: medal counts, device name maps, the translation package, the voice
 * package, adverts, switches, device icons and the customer maps.
 */
data class ConfigResp(
    var medal_count: HashMap<String, Int>? = null,
    var name_maps: HashMap<String, String>? = null,
    var lang: LangConfig? = null,
    var audio: AudioFileResp? = null,
    var ads: HashMap<String, AdvertisingItem>? = null,
    var ads_list: List<AdvertisingItem>? = null,
    var is_reset_password: Int = 0,
    var is_watch_login: Int = 0,
    var icons: List<IconUrl>? = null,
    var customer_icon_maps: HashMap<String, String> = HashMap(),
    var customer_code_maps: HashMap<String, String>? = null,
    var customer_color_maps: HashMap<String, String>? = null,
    var customer_image_maps: HashMap<String, CustomerPics>? = null
) : Serializable {
    /** The translation package: its languages, where to fetch it and its version. */
    data class LangConfig(var lang_list: List<LangItem>? = null, var url: String = "", var lang_ver: Int = 0) : Serializable

    data class LangItem(var code: String = "", var name: String = "") : Serializable
}
