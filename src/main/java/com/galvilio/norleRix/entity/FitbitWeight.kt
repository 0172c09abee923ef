/*
 * Mutable serializable record pairing Double bmi and weight with a Long logId and date, time and
 * source strings.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class FitbitWeight(var bmi:Double,
                        var weight:Double,
                        var date:String,
                        var logId:Long,
                        var source:String,
                        var time:String):Serializable
