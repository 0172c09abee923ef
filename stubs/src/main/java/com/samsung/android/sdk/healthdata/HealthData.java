// Plain stand-in for the Samsung Health data SDK (not served): Samsung Health is not installed
// here, so the store never connects and nothing is read or written.
package com.samsung.android.sdk.healthdata;

import java.util.HashMap;
import java.util.Map;

public class HealthData {
    private final Map<String, Object> values = new HashMap<>();
    private String sourceDevice;

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void setSourceDevice(String uuid) {
        sourceDevice = uuid;
    }
}
