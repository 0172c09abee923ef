package com.galvilio.norleRix.entity

import android.os.Parcelable
import java.io.Serializable

/**
 * @param dataTypeName 数据类型
 * @param value 该数据类型的所有类容
 * @param startTime 开始时间
 * @param endTime 结束时间
 *
 */
data class DataSummary(var dataTypeName:String, var value:List<Parcelable>, val startTime:Long, val endTime:Long):Serializable
