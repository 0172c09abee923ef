package com.galvilio.norleRix.entity

import java.io.Serializable

/** One third-party account bound to the user, as users/getthirdlists lists it: its platform code (100 Facebook, 104 WeChat, 105 QQ, 106 Weibo). */
class ThirdBindInfo(var platform: Int = 0) : Serializable
