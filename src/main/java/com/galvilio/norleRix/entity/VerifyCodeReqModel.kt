package com.galvilio.norleRix.entity

import java.io.Serializable

/**
 * Body of users/sendsmscode and verifysmscode: the account, the code (empty when asking for one),
 * whether it is for a new account (1) or an existing one (0), and the kind of request.
 */
data class VerifyCodeReqModel(val account: String, val code: String, val is_register: Int, val type: Int) : Serializable
