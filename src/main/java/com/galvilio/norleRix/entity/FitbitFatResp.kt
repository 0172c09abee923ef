/*
 * Mutable serializable record of a Double fat, a Long logId, and date, time and source strings.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class FitbitFatResp (var fat:Double,
                          var date:String,
                          var logId:Long,
                          var source:String,
                          var time:String):Serializable
