// Plain stand-in for Google sign-in and Fit (play-services-auth/-fitness, not served): it lets
// the code run as a user signed in to Google who grants what the app asks; nothing is sent.
package com.google.android.gms.auth.api.signin;

/** An account; the one for an extension has no Google sign-in behind it. */
public class GoogleSignInAccount {
    GoogleSignInAccount() {
    }
}
