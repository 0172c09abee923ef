// Plain stand-in for the Samsung Health data SDK (not served): Samsung Health is not installed
// here, so the store never connects and nothing is read or written.
package com.samsung.android.sdk.healthdata;

import android.content.Context;

public class HealthDataStore {
    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    private final ConnectionListener listener;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.listener = listener;
    }

    public void connectService() {
        listener.onConnectionFailed(new HealthConnectionErrorResult(
                HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED, false));
    }

    public void disconnectService() {
    }

    static IllegalStateException notConnected() {
        return new IllegalStateException("The health data service is not connected");
    }
}
