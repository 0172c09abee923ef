// Plain stand-in for the Facebook Android SDK (sign-in; not served): it lets the code run and
// signs no one in. Member names are the (R8-shortened) ones the app calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    /** Initializes the SDK with the application context (sdkInitialize). */
    public static synchronized void E(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
