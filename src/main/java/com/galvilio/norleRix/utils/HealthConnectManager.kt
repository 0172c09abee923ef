/*
 * Writes a finished skip session from a RoomSkip record into Health Connect as exercise, steps
 * and, when positive, calorie records, and reports whether the app can write there. getInstance
 * runs init before publishing the shared instance, so sdkStatus and client are set before any
 * caller sees it. The sync path passes the version check, a non-null client and a full
 * write-permission check before inserting. Work runs in GlobalScope, and the status callback is
 * posted to the main thread.
 */
package com.galvilio.norleRix.utils

import android.content.Context
import android.os.Build
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ExerciseSegment
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import androidx.health.connect.client.units.Energy
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.room.RoomSkip
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.future
import kotlinx.coroutines.launch

class HealthConnectManager {
    /**
     * Stays SDK_UNAVAILABLE until init reads the real status. syncWeightWithCallback reports 3 for
     * anything but SDK_AVAILABLE.
     */
    private var sdkStatus = HealthConnectClient.SDK_UNAVAILABLE
    /**
     * Set only when init saw an available provider. isHealthConnectAvailable treats null as
     * unavailable.
     */
    private var client: HealthConnectClient? = null
    private val healthPackage = "com.google.android.apps.healthdata"

    /**
     * Write access for the three record types syncWeightDataInside inserts. The permission check
     * needs all three.
     */
    private val permissions = setOf(
        HealthPermission.getWritePermission(ExerciseSessionRecord::class),
        HealthPermission.getWritePermission(StepsRecord::class),
        HealthPermission.getWritePermission(TotalCaloriesBurnedRecord::class),
    )

    fun syncWeightWithCallback(callback: SyncCallback?) {
        // The permission query suspends, so it runs in a coroutine. An exception maps to 3 instead
        // of escaping, and the callback is then switched to the main thread.
        GlobalScope.future {
            // 1：已授权，2：未授权，3：不可用或出错
            var isAuth = 2
            try {
                isAuth = if (sdkStatus != HealthConnectClient.SDK_AVAILABLE) {
                    3
                } else {
                    if (checkHealthConnectPermissionInside()) {
                        1
                    } else {
                        2
                    }
                }
            } catch (e: Exception) {
                isAuth = 3
                e.printStackTrace()
            }
            CoroutineScope(Dispatchers.Main).launch {
                callback?.onSynced(isAuth)
            }
        }
    }

    interface SyncCallback {
        fun onSynced(sdkStatus: Int)
    }

    suspend fun checkHealthConnectPermissionInside(): Boolean {
        if (!isHealthConnectAvailable()) {
            LogHelper.logInfo(TAG, "checkHealthConnectPermissionInside() not support")
            return false
        }
        // A null client gives false. Otherwise it is true only when every required permission was
        // granted, so one missing write permission fails the check.
        val granted = client?.permissionController?.getGrantedPermissions()
        return granted?.containsAll(getRequiredPermissions()) ?: false
    }

    fun init() {
        if (!isAndroidVersionSupported()) {
            LogHelper.logInfo(TAG, "init() !isSupportHealthConnectAndroidVersion")
            return
        }
        val context: Context = BaseApplication.getInstance()
        // Both unavailable statuses return early and leave client null, which makes
        // isHealthConnectAvailable false later.
        sdkStatus = HealthConnectClient.getSdkStatus(context, healthPackage)
        if (sdkStatus == HealthConnectClient.SDK_UNAVAILABLE) {
            LogHelper.logInfo(TAG, "HealthConnectClient.SDK_UNAVAILABLE")
            return
        } else if (sdkStatus == HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED) {
            LogHelper.logInfo(
                TAG,
                "HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED"
            )
            return
        }
        LogHelper.logInfo(TAG, "HealthConnectClient.SDK_AVAILABLE")
        client = HealthConnectClient.getOrCreate(context)
    }

    fun isHealthConnectAvailable(): Boolean {
        if (!isAndroidVersionSupported()) {
            LogHelper.logInfo(TAG, "isSupport() !isSupportHealthConnectAndroidVersion")
            return false
        }
        return client != null
    }

    fun syncWeightData(skip: RoomSkip?) {
        if (!isAndroidVersionSupported()) {
            LogHelper.logInfo(TAG, "syncWeightDataInside() !isSupportHealthConnectAndroidVersion")
            return
        }
        // Returns at once. The insert runs later, and its failures are not passed back to the
        // caller.
        GlobalScope.future {
            syncWeightDataInside(skip)
        }
    }

    suspend fun syncWeightDataInside(icafWeight: RoomSkip?) {
        if (!isAndroidVersionSupported()) {
            LogHelper.logInfo(TAG, "syncWeightDataInside() !isSupportHealthConnectAndroidVersion")
            return
        }
        // Any failed guard logs and returns without writing anything.
        if (icafWeight == null) {
            LogHelper.logInfo(TAG, "syncWeightDataInside() icafWeight null")
            return
        }
        if (!isHealthConnectAvailable()) {
            LogHelper.logInfo(TAG, "syncWeightDataInside() not support")
            return
        }
        if (!checkHealthConnectPermissionInside()) {
            LogHelper.logInfo(TAG, "syncWeightDataInside() not permission")
            return
        }
        val cloneIcafWeight = icafWeight.clone()
        val defaultZoneId = ZoneId.systemDefault()
        // Times are epoch seconds. For example, measured_time 1000 with elapsed_time 60 gives a
        // span from 1000 s to 1060 s, each with the system zone's offset at that instant.
        val startTime =
            ZonedDateTime.ofInstant(Instant.ofEpochSecond(cloneIcafWeight.measured_time.toLong()), defaultZoneId)
        val endTime = ZonedDateTime.ofInstant(
            Instant.ofEpochSecond((cloneIcafWeight.measured_time + cloneIcafWeight.elapsed_time).toLong()),
            defaultZoneId
        )
        // The session and its single segment cover the same span, and the session title is the app
        // name.
        val exerciseSessionRecord: Record = ExerciseSessionRecord(
            startTime.toInstant(),
            startTime.offset,
            endTime.toInstant(),
            endTime.offset,
            34,
            BaseApplication.getInstance().getString(R.string.app_name),
            segments = mutableListOf(
                ExerciseSegment(startTime.toInstant(), endTime.toInstant(), 28)
            )
        )
        val stepsRecord: Record = StepsRecord(
            startTime.toInstant(),
            startTime.offset,
            endTime.toInstant(),
            endTime.offset,
            cloneIcafWeight.skip_count.toLong()
        )

        val dataList: MutableList<Record> = ArrayList()
        dataList.add(exerciseSessionRecord)
        dataList.add(stepsRecord)
        // A calorie record is added only for a positive value, so two or three records are
        // inserted.
        if (cloneIcafWeight.calories_burned > 0) {
            val totalEnergyBurned: Record = TotalCaloriesBurnedRecord(
                startTime.toInstant(),
                startTime.offset,
                endTime.toInstant(),
                endTime.offset,
                Energy.kilocalories(cloneIcafWeight.calories_burned)
            )
            dataList.add(totalEnergyBurned)
        }
        // The client is non-null here because isHealthConnectAvailable passed above. The log shows
        // the ids returned for the inserted records.
        val requestInsertRecords = client!!.insertRecords(dataList)
        LogHelper.logInfo(
            TAG,
            "syncWeightDataInside() already sync record:" + requestInsertRecords.recordIdsList
        )
    }

    fun getSdkStatus(): Int {
        return sdkStatus
    }

    fun getRequiredPermissions(): Set<String> {
        return permissions
    }

    constructor()

    companion object {
        private val TAG = HealthConnectManager::class.java.simpleName
        @Volatile
        private var instance: HealthConnectManager? = null

        // The volatile field and the second check inside the lock let init run once, and instance
        // is assigned only after init finishes.
        fun getInstance(): HealthConnectManager {
            if (instance == null) {
                synchronized(HealthConnectManager::class.java) {
                    if (instance == null) {
                        val created = HealthConnectManager()
                        created.init()
                        instance = created
                    }
                }
            }
            return instance!!
        }

        fun isAndroidVersionSupported(): Boolean {
            // Needs API 28 or higher and the Google channel build. init, the availability check
            // and the sync methods test this first.
            return Build.VERSION.SDK_INT >= 28 && ChannelUtils.isGoogleChannel()
        }

        fun hasSyncedHealthConnect(): Boolean {
            // The key ends with the user id, so the flag is per user. It defaults to false.
            return SpHelper.getBooleanWithDefault(
                "SP_SYNC_HEALTH_CONNECT_PREFIX" + SpHelper.getUid2(),
                false
            )
        }
    }
}
