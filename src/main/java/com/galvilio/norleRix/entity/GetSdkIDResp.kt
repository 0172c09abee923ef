/*
 * Immutable serializable holder of one non-null string property, sdk_id.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class GetSdkIDResp(val sdk_id:String):Serializable
