package com.galvilio.norleRix.entity

import java.io.Serializable

/**
 * First step of a watch login by QR code (MainActivity, event 8602): the code's client id and
 * secret, sent to users/watchAuthorizeCheck as client_check and secret_check (the confirm sends
 * client_id and secret). The reply is handed on with the same pair for the confirm screen.
 */
data class WatchAuthorizeOneResp(var client_check: String, var secret_check: String) : Serializable

/** Second step, sent when the user confirms on LoginWatchConfirmActivity (event 8602). */
data class WatchAuthorizeTwoResp(var client_id: String, var secret: String) : Serializable
