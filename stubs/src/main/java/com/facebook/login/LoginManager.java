// Plain stand-in for the Facebook Android SDK (sign-in; not served): it lets the code run and
// signs no one in. Member names are the (R8-shortened) ones the app calls.
// A login request answers as a user who cancels: no Facebook app or account is here.
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Logs in with read permissions (logInWithReadPermissions). */
    public void s(Activity activity, Collection<String> permissions) {
        if (callback != null) callback.onCancel();
    }
}
