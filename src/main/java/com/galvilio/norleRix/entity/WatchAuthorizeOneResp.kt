package com.galvilio.norleRix.entity

import java.io.Serializable

/**
 * First step of a watch login by QR code (MainActivity, event 8602): the code's client id and
 * secret, sent to users/watchAuthorizeCheck. The reply is handed on with the same pair
 * (client_check, secret_check) for the confirm screen.
 */
data class WatchAuthorizeOneResp(var client_id: String, var secret: String) : Serializable {
    val client_check: String get() = client_id
    val secret_check: String get() = secret
}

/** Second step, sent when the user confirms on LoginWatchConfirmActivity (event 8602). */
data class WatchAuthorizeTwoResp(var client_id: String, var secret: String) : Serializable
