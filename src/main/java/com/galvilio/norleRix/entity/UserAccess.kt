package com.galvilio.norleRix.entity

/**
 * The Fitbit authorisation SpHelper keeps as JSON under "FitBitJson".
 */
class UserAccess {
    var accessToken: String = ""
    var refreshToken: String = ""
    var userId: String = ""
}
