/*
 * Groups DataSummaryValue2 entries under a type name, with start and end times as Long.
 */
package com.galvilio.norleRix.entity

import java.io.Serializable

data class DataSummary2(var dataTypeName:String , var value:List<DataSummaryValue2>, val startTime:Long, val endTime:Long):Serializable
