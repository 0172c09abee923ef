/*
 * Serializable event carrying an integer code and an untyped, nullable value payload.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class MessageEvent(val code: Int, val value: Any?) : Serializable {

}
