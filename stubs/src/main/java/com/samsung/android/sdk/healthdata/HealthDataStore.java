// Plain stand-in for the Samsung Health data SDK (not served): Samsung Health is installed here
// and grants what is asked; grants and inserted data last for the process.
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
        listener.onConnected();
    }

    /** Closes the connection; as the caller asked for it, onDisconnected is not called. */
    public void disconnectService() {
    }
}
