// Plain stand-in for the Samsung Health data SDK (not served): Samsung Health is installed here
// and grants what is asked; grants and inserted data last for the process.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;

public class HealthConnectionErrorResult {
    public static final int PLATFORM_NOT_INSTALLED = 2;

    private final int errorCode;
    private final boolean resolution;

    public HealthConnectionErrorResult(int errorCode, boolean resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return resolution;
    }

    /** Would open the store page of Samsung Health; there is none here. */
    public void resolve(Activity activity) {
    }
}
