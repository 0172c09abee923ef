package com.galvilio.norleRix.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.FitnessOptions

/**
 * Boolean flag for Q or later.
 */
private val IS_Q_OR_LATER = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q

/**
 * Use for Android 10 and later: this is the runtime permission we need to request
 * before accessing step counting data.
 */
private val ACTIVITY_RECOGNITION_PERMISSION = android.Manifest.permission.ACTIVITY_RECOGNITION

fun getSignedInAccount(context: Context, fitnessOptions: FitnessOptions): GoogleSignInAccount {
    return GoogleSignIn.getAccountForExtension(context, fitnessOptions)
}

/**
 * Checks whether the signed-in account has been granted the given Google Fit permissions.
 */
fun hasFitnessPermissions(context: Context, fitnessOptions: FitnessOptions): Boolean {
    return GoogleSignIn.hasPermissions(
        getSignedInAccount(context, fitnessOptions),
        fitnessOptions
    )
}

/**
 * Returns whether the activity recognition permission is granted; always true before Android 10.
 */
fun hasActivityRecognitionPermission(context: Context): Boolean {
    return if (IS_Q_OR_LATER) ContextCompat.checkSelfPermission(
        context,
        ACTIVITY_RECOGNITION_PERMISSION
    ) == PackageManager.PERMISSION_GRANTED else true
}
