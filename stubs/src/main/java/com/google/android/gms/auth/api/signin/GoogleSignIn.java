// Plain stand-in for Google sign-in and Fit (play-services-auth/-fitness, not served): it lets
// the code run as a user who is not signed in to Google; nothing is sent.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.fitness.FitnessOptions;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    /** No one is signed in. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return null;
    }

    public static GoogleSignInAccount getAccountForExtension(Context context, FitnessOptions options) {
        return new GoogleSignInAccount();
    }

    /** No account here was ever granted a permission. */
    public static boolean hasPermissions(GoogleSignInAccount account, FitnessOptions... options) {
        return false;
    }

    /** Opens Google's sign-in screen for the result; a sign-in that answers comes back cancelled. */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
            FitnessOptions options) {
        activity.startActivityForResult(new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .setPackage("com.google.android.gms"), requestCode);
    }
}
