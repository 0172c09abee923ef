package com.galvilio.norleRix.entity

import java.io.Serializable

/** Reply of getthirdlists: the third-party accounts bound to the user. */
data class ThirdBindResp(var third_list: List<ThirdBindInfo>? = null) : Serializable
