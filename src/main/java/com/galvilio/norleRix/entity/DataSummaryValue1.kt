package com.galvilio.norleRix.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *  具体数据
 * @param fieldName 数据类型 例如：step_count.delta
 * @param floatValue 数据值 例如：500
 *
 */
@Parcelize
data class DataSummaryValue1(var fieldName:String, var floatValue:Double) : Parcelable
