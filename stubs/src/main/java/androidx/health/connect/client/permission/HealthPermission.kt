// Plain stand-in for Health Connect (androidx.health.connect.client; needs compileSdk 34, not taken
// here): the Health Connect provider is not installed, so the SDK reports itself unavailable.
package androidx.health.connect.client.permission

import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import kotlin.reflect.KClass

class HealthPermission private constructor() {
    companion object {
        @JvmStatic
        fun getWritePermission(recordType: KClass<out Record>): String =
            "android.permission.health.WRITE_" + when (recordType) {
                ExerciseSessionRecord::class -> "EXERCISE"
                StepsRecord::class -> "STEPS"
                TotalCaloriesBurnedRecord::class -> "TOTAL_CALORIES_BURNED"
                else -> throw IllegalArgumentException("Unknown record type $recordType")
            }
    }
}
