// Plain stand-in for the Samsung Health data SDK (not served): Samsung Health is not installed
// here, so the store never connects and nothing is read or written.
package com.samsung.android.sdk.healthdata;

public class HealthDeviceManager {
    public HealthDeviceManager(HealthDataStore store) {
    }

    public HealthDevice getLocalDevice() {
        throw HealthDataStore.notConnected();
    }
}
