/*
 * Serializable holder for a single mac string that cannot be reassigned.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class DeviceActiveMacSettingReqMode(val mac:String):Serializable
