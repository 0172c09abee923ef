// Plain stand-in for Health Connect (androidx.health.connect.client; needs compileSdk 34, not taken
// here): the Health Connect provider is not installed, so the SDK reports itself unavailable.
package androidx.health.connect.client.records

import androidx.health.connect.client.units.Energy
import java.time.Instant
import java.time.ZoneOffset

interface Record

class ExerciseSegment(val startTime: Instant, val endTime: Instant, val segmentType: Int)

class ExerciseSessionRecord(
    val startTime: Instant,
    val startZoneOffset: ZoneOffset?,
    val endTime: Instant,
    val endZoneOffset: ZoneOffset?,
    val exerciseType: Int,
    val title: String? = null,
    val notes: String? = null,
    val segments: List<ExerciseSegment> = emptyList()
) : Record

class StepsRecord(
    val startTime: Instant,
    val startZoneOffset: ZoneOffset?,
    val endTime: Instant,
    val endZoneOffset: ZoneOffset?,
    val count: Long
) : Record

class TotalCaloriesBurnedRecord(
    val startTime: Instant,
    val startZoneOffset: ZoneOffset?,
    val endTime: Instant,
    val endZoneOffset: ZoneOffset?,
    val energy: Energy
) : Record
