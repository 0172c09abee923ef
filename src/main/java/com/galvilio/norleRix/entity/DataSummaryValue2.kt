package com.galvilio.norleRix.entity

import java.io.Serializable

/**
 *  具体数据
 * @param fieldName 数据类型 例如：step_count.delta
 * @param integerValue 数据值 例如：500
 *
 */
data class DataSummaryValue2(var fieldName:String, var floatValue:Double, var integerValue:Int) :Serializable
