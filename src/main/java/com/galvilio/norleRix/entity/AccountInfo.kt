package com.galvilio.norleRix.entity

/** One row of the bind-accounts list: its platform code (502 email, 501 phone, 100 and 104-106 third parties), label, whether it is bound, the text shown beside it and the bound third-party entry. */
class AccountInfo(
    val accountPlatform: Int,
    val accountName: String,
    var isBind: Boolean,
    var description: String,
) {
    var thirdBindInfo: ThirdBindInfo = ThirdBindInfo()
}
