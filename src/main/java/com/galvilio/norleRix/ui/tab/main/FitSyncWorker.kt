/*
 * Uploads one finished jump-rope record to Google Fit as a session. performSync derives the
 * session's start and end in seconds from the record. It then builds step, activity-segment and
 * calorie data sets from the app-owned raw data sources held as fields, and inserts them with the
 * session through the Sessions client. Nothing is sent when the skip count is not positive, and
 * the insert runs asynchronously, with its outcome only written to the log.
 */
package com.galvilio.norleRix.ui.tab.main

import android.content.Context
import android.location.Location
import android.location.LocationManager

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.Session
import com.google.android.gms.fitness.request.SessionInsertRequest
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.utils.LogUtil
import com.galvilio.norleRix.utils.getSignedInAccount

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

class FitSyncWorker (private val appContext: Context) {


    companion object {
        /**
         * Covers only step-count delta, for both read and write; the same options are passed when
         * the account is fetched for the insert.
         */
        val fitnessOptions: FitnessOptions = FitnessOptions.builder()

            .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)

            .build()

    }




    /**
     * Each source is a raw stream owned by this app's package, one per data type, so points
     * written through it are attributed to the app.
     */
    private val stepDataSource: DataSource = DataSource.Builder()
        .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
        .setAppPackageName(appContext)
        .setType(DataSource.TYPE_RAW)
        .build()
    private val kcalDataSource: DataSource = DataSource.Builder()
        .setDataType(DataType.TYPE_CALORIES_EXPENDED)
        .setAppPackageName(appContext)
        .setType(DataSource.TYPE_RAW)
        .build()
    private val locationDataSource: DataSource = DataSource.Builder()
        .setDataType(DataType.TYPE_LOCATION_SAMPLE)
        .setAppPackageName(appContext)
        .setType(DataSource.TYPE_RAW)
        .build()

    /**
     * The stream name sets this source apart from other activity-segment sources of the same
     * package.
     */
    private val activitySegmentDataSource = DataSource.Builder()
        .setAppPackageName(appContext)
        .setDataType(DataType.TYPE_ACTIVITY_SEGMENT)
        .setStreamName("norlerix-activity segments")
        .setType(DataSource.TYPE_RAW)
        .build()

    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())


    /*
     * Location Functions
     */
    private fun getLocation(context: Context): Location? {
        val mLocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Only enabled providers are returned. Network is tried before GPS, so when both are on
        // the network fix wins, and with neither the method returns null straight away.
        val providers = mLocationManager.getProviders(true)
        val provider: String = when {
            providers.contains(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
            providers.contains(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
            else -> return null
        }
        // The last known fix may itself be null when the provider has none cached. A missing
        // location permission raises SecurityException, which also yields null.
        return try {
            mLocationManager.getLastKnownLocation(provider)
        } catch (e: SecurityException) {
            null
        }
    }


    fun performSync(  roomSkip: RoomSkip) {
        LogUtil.log("FitSync","UPLOAD GOOGLE FIT  ")
        Fitness.getHistoryClient(appContext,getSignedInAccount(appContext,FitSyncWorker.fitnessOptions))

        val kcalDataPoints: MutableList<DataPoint> = mutableListOf()
        val stepDataPoints: MutableList<DataPoint> = mutableListOf()
        val activitySegmentPoints: MutableList<DataPoint> = mutableListOf()

        // Times are in seconds, as the TimeUnit.SECONDS arguments below state: with measured_time
        // 1000 and elapsed_time 60, the interval runs from 940 to 1000.
        val google_start_time: Long = (roomSkip.measured_time - roomSkip.elapsed_time).toLong()
        val google_end_time = roomSkip.measured_time.toLong()


        getLocation(context = appContext)

        // Building all datasets and datapoints for Google Fit

        // 1. JUMP ROPE ACTIVITY SEGMENT
        if (roomSkip.skip_count > 0) {
            // The whole skip count goes into a single step-delta point spanning the full interval.
            stepDataPoints.add(DataPoint.builder(stepDataSource)
                .setField(Field.FIELD_STEPS, roomSkip.skip_count)
                .setTimeInterval(google_start_time, google_end_time, TimeUnit.SECONDS)
                .build())
            val stepDataSet: DataSet =  DataSet.builder(stepDataSource).addAll(stepDataPoints).build()

            // Marks the same interval as jump-rope activity.
            val activitySegmentDataPoint = DataPoint.builder(activitySegmentDataSource)
                .setActivityField(Field.FIELD_ACTIVITY, "jump_rope")
                .setTimeInterval(google_start_time, google_end_time, TimeUnit.SECONDS)
                .build()
            activitySegmentPoints.add(activitySegmentDataPoint)
            val activitySegmentDataSet: DataSet = DataSet.builder(activitySegmentDataSource).addAll(activitySegmentPoints).build()
            // 2. EXPENDED CALORIES
            kcalDataPoints.add(DataPoint.builder(kcalDataSource)
                .setField(Field.FIELD_CALORIES, roomSkip.calories_burned.toFloat())
                .setTimeInterval(google_start_time, google_end_time, TimeUnit.SECONDS)
                .build())

            // Every data set shares the session's exact start and end, which keeps them within the
            // session's bounds as the insert request requires.
            val kcalDataSet: DataSet = DataSet.builder(kcalDataSource)
                .addAll(kcalDataPoints)
                .build()

            // Creating the Google Fit Session
            val session = Session.Builder()
                .setName("NorleRix")
                .setDescription("NorleRix#")
                .setIdentifier(UUID.randomUUID().toString())
                .setActivity("jump_rope")
                .setStartTime(google_start_time, TimeUnit.SECONDS)
                .setEndTime(google_end_time, TimeUnit.SECONDS)
                .build()

            // Create a SessionInsertRequest and describe the body of the request
            val request =  SessionInsertRequest.Builder()
                .setSession(session)
                .addDataSet(activitySegmentDataSet)
                .addDataSet(stepDataSet)
                .addDataSet(kcalDataSet)
                .build()

            // Each session gets a fresh random identifier, so calling performSync twice for the
            // same record inserts two sessions. The call returns before the insert finishes, and
            // success or failure is only logged, never reported to the caller.
            Fitness.getSessionsClient(
                appContext,
                GoogleSignIn.getAccountForExtension(appContext, fitnessOptions)
            )
                .insertSession(request)
                .addOnSuccessListener {
                    LogUtil.log("getSessionsClient","Session insert was successful!")
                }.addOnFailureListener { e ->
                    LogUtil.log("getSessionsClient", "There was a problem inserting the session: $e")
                }
        }
    }




}
