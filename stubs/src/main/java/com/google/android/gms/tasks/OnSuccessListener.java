// Plain stand-in for Google sign-in and Fit (play-services-auth/-fitness, not served): it lets
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
