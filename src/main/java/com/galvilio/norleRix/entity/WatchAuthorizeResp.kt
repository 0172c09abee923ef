package com.galvilio.norleRix.entity

import java.io.Serializable

/** Reply of users/watchAuthorizeCheck; the caller marks the answer to a scanned code (scan_state 1) for the confirm screen. */
data class WatchAuthorizeResp(var client_id: String = "", var client_check: String = "", var scan_state: Int = 0, var secret_check: String = "") : Serializable
