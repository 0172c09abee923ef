package com.galvilio.norleRix.entity

import java.io.Serializable

/**
 * One activity record of Huawei Health Kit (healthkit/v1/activityRecords): times in epoch
 * milliseconds, the app that wrote it, and its summary (feature values such as skip_num, and
 * statistics per data type such as the average skip speed and the calories).
 */
data class HUAWEIActivityRecord(
    val id: String = "",
    val startTime: Long = 0,
    val activeTime: Long = 0,
    val appInfo: AppInfo? = null,
    val activitySummary: ActivitySummary? = null
) : Serializable {
    data class AppInfo(val clientId: String? = null) : Serializable

    data class ActivitySummary(
        val activityFeature: SampleData? = null,
        val dataSummary: List<SampleData>? = null
    ) : Serializable

    data class SampleData(val dataTypeName: String? = null, val value: List<Field>? = null) : Serializable

    data class Field(val fieldName: String? = null, val integerValue: Int = 0, val floatValue: Double = 0.0) : Serializable
}
