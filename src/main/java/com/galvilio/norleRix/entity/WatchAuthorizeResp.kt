package com.galvilio.norleRix.entity

import java.io.Serializable

/** Reply of users/watchAuthorizeCheck; the caller notes which scan step it answers (scan_state). */
data class WatchAuthorizeResp(var client_id: String = "", var client_check: String = "", var scan_state: Int = 0, var secret_check: String = "") : Serializable
