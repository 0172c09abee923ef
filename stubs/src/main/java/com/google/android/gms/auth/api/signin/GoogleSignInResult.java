// Plain stand-in for Google sign-in and Fit (play-services-auth/-fitness, not served): it lets
// the code run as a user signed in to Google who grants what the app asks; nothing is sent.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    private final Status status;

    public GoogleSignInResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
