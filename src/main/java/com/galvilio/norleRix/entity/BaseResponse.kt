/*
 * Generic wrapper that pairs a payload of type T with code and message strings.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

class BaseResponse<T>(var data: T, var code: String, var msg: String) : Serializable
