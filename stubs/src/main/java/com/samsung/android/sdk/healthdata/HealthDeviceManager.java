// Plain stand-in for the Samsung Health data SDK (not served): Samsung Health is installed here
// and grants what is asked; grants and inserted data last for the process.
package com.samsung.android.sdk.healthdata;

public class HealthDeviceManager {
    public HealthDeviceManager(HealthDataStore store) {
    }

    public HealthDevice getLocalDevice() {
        return new HealthDevice("stand-in-local-device");
    }
}
