package com.galvilio.norleRix.entity

import java.io.Serializable

/** Reply of sendsmscode / verifysmscode: where the code went and the token a checked code gives. */
data class VerifyCodeResp(var send_email: String = "", var email_code: String = "", var verify_token: String = "") : Serializable
