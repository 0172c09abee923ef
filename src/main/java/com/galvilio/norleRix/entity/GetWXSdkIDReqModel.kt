/*
 * Immutable serializable holder of three non-null strings: token, sn and source.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class GetWXSdkIDReqModel(val token:String,
                              val sn:String,val source:String):Serializable
