/*
 * Immutable serializable holder of two non-null strings, uid and name.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class GetWXSettingReqModel(val uid:String,val name:String):Serializable
