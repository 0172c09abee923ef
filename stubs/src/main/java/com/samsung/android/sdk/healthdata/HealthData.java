// Plain stand-in for the Samsung Health data SDK (not served): Samsung Health is installed here
// and grants what is asked; grants and inserted data last for the process.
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

    public long getLong(String key) {
        return (Long) values.get(key);
    }

    public int getInt(String key) {
        return (Integer) values.get(key);
    }

    public float getFloat(String key) {
        return (Float) values.get(key);
    }

    public String getString(String key) {
        return (String) values.get(key);
    }

    public String getSourceDevice() {
        return sourceDevice;
    }
}
