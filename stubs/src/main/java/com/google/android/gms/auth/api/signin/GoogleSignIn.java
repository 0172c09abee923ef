// Plain stand-in for Google sign-in and Fit (play-services-auth/-fitness, not served): it lets
// the code run as a user signed in to Google who grants what the app asks; nothing is sent.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.fitness.FitnessOptions;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class GoogleSignIn {
    /** The one made-up user; signed in by the first permission request, for the rest of the process. */
    private static final GoogleSignInAccount USER = new GoogleSignInAccount();
    private static GoogleSignInAccount signedIn;
    private static final Set<FitnessOptions> granted = new HashSet<>();

    private GoogleSignIn() {
    }

    /** No one before the first permission request; the user after it. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    public static GoogleSignInAccount getAccountForExtension(Context context, FitnessOptions options) {
        return new GoogleSignInAccount();
    }

    /** Whether the user is signed in and was granted all of the options. */
    public static boolean hasPermissions(GoogleSignInAccount account, FitnessOptions... options) {
        return account != null && signedIn != null && granted.containsAll(Arrays.asList(options));
    }

    /**
     * Opens Google's sign-in screen for the result; the user signs in and grants the options (the
     * result the screen sends back is the host's part).
     */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
            FitnessOptions options) {
        signedIn = USER;
        granted.add(options);
        activity.startActivityForResult(new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .setPackage("com.google.android.gms"), requestCode);
    }
}
