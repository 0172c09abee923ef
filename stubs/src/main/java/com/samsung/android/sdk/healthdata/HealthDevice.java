// Plain stand-in for the Samsung Health data SDK (not served): Samsung Health is not installed
// here, so the store never connects and nothing is read or written.
package com.samsung.android.sdk.healthdata;

public class HealthDevice {
    private final String uuid;

    HealthDevice(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }
}
