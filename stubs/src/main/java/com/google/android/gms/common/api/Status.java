// Plain stand-in for Google sign-in and Fit (play-services-auth/-fitness, not served): it lets
// the code run as a user signed in to Google who grants what the app asks; nothing is sent.
package com.google.android.gms.common.api;

public final class Status {
    public static final int SIGN_IN_CANCELLED = 12501;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
