/*
 * Serializable immutable bundle of email, password and code, compared by value.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class LogReqModel(val email: String,val password: String,val code: String): Serializable
