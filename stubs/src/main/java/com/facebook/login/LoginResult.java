// Plain stand-in for the Facebook Android SDK (sign-in; not served): it lets the code run and
// signs no one in. Member names are the (R8-shortened) ones the app calls.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
