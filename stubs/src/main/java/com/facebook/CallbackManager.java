// Plain stand-in for the Facebook Android SDK (sign-in; not served): it lets the code run and
// signs no one in. Member names are the (R8-shortened) ones the app calls.
// The callback manager hands activity results to the login; this login never starts an activity.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
